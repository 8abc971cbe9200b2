package ds.user.print;

import java.util.Date;

import javax.swing.SwingUtilities;

import app.user.UserSession;

/**
 * Helper that schedules print related UI work on the event dispatch thread.
 *
 */
public final class PrintHelper {

	/**
	 * Starts at the epoch, so before any message it reads as the oldest possible time.
	 */
	private static Date lastPrintDate = new Date(0);
	
	/**
	 * Shows the specified message on screen.
	 * 
	 * @param message the message to show.
	 * @param error not used.
	 */
	public static void printMessage(final String message, boolean error) {
		// The message update is queued on the event dispatch thread, so it may appear after this
		// method returns.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public final void run() {
				UserSession.Application.setPrintStatus(message);
			}
			
		});
		
		// The timestamp is taken when the update is queued, not when it is shown.
		lastPrintDate = new Date();
	}
	
	/**
	 * Runs the <code>run()</code> method on the EventDispatchThread.
	 * 
	 * @param r is the specified Runnable object.
	 */
	public static void runOnEventThread(Runnable r) {
		SwingUtilities.invokeLater(r);
	}
	
	/**
	 * Hides the print dialog.
	 */
	public static void hidePrintDialog() {
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public final void run() {
				UserSession.Application.setPrintDialogVisible(false, false);
			}
			
		});
	}
	
	/**
	 * Shows the print dialog.
	 */
	public static void showPrintDialog() {
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public final void run() {
				UserSession.Application.setPrintDialogVisible(true, true);
			}
			
		});
	}
	
	/**
	 * Constructor.
	 */
	private PrintHelper() {	}

}
