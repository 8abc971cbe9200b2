/*
 * Thread whose run calls SetOptions.checkVmwareCredentials, then schedules
 * CheckCredentialsCloseTask on the Swing event thread to dispose the loading dialog.
 */
package ds.user.dialogs.setspopup.panel.osubpanels;

import javax.swing.SwingUtilities;

final class KClosure42 extends Thread {

	/**
	 * Left package-visible because CheckCredentialsCloseTask reads the loading dialog through it.
	 */
	final SetOptions outer;

	KClosure42(SetOptions outer) {
		this.outer = outer;
	}

	@Override
	public final void run() {
		this.outer.checkVmwareCredentials();
		// Queued only after the check returns, so the dialog stays up for the whole check and is
		// disposed on the event thread.
		SwingUtilities.invokeLater(new CheckCredentialsCloseTask(this));
	}
	
}
