package ds.user.dialogs.setspopup.panel.osubpanels;

final class LoadVmwareListsCloseTask implements Runnable {

	private KClosure41 owner;

	LoadVmwareListsCloseTask(KClosure41 owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// wait short time before close dialog
		try {
			// Keeps the progress dialog up half a second more; an interrupt only shortens the
			// wait.
			Thread.sleep(500);
		} catch (Exception ig) { // ignore this exception
		}

		// close dialog
		this.owner.outer.loadingDialog.dispose();
	}
	
}
