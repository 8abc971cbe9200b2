/*
 * Disposes the loading dialog of the SetOptions reached through its KClosure42 owner, once that
 * thread has queued it.
 */
package ds.user.dialogs.setspopup.panel.osubpanels;

final class CheckCredentialsCloseTask implements Runnable {
	
	private KClosure42 owner;
	
	CheckCredentialsCloseTask(KClosure42 owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {		
		// close dialog
		this.owner.outer.loadingDialog.dispose();
	}
	
}
