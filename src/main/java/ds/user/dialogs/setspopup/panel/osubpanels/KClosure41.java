/*
 * Thread whose run calls SetOptions.loadVmwareLists, then schedules LoadVmwareListsCloseTask on
 * the Swing event thread to dispose the loading dialog.
 */
package ds.user.dialogs.setspopup.panel.osubpanels;

import javax.swing.SwingUtilities;

final class KClosure41 extends Thread {
	
	/**
	 * Left package-visible because LoadVmwareListsCloseTask reads the loading dialog through it.
	 */
	final SetOptions outer;

	KClosure41(SetOptions outer) {
		this.outer = outer;
	}

	@Override
	public final void run() {
		this.outer.loadVmwareLists();
		// Queued only after loading returns, so the dialog stays up for the whole load and is
		// disposed on the event thread.
		SwingUtilities.invokeLater(new LoadVmwareListsCloseTask(this));
	}
	
}
