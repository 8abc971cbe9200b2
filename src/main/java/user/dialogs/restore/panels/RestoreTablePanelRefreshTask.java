/*
 * Runnable that covers the parent dialog with its glass pane while showLocationDialog runs, then
 * updates the preview on true, or passes -1 to access$1500 and refreshes the page on false.
 */
package user.dialogs.restore.panels;

final class RestoreTablePanelRefreshTask implements Runnable {

	private EmailLocationPanel owner;

	RestoreTablePanelRefreshTask(EmailLocationPanel panel) {
		owner = panel;
	}

	@Override
	public final void run() {
		// Show progress
		try {

			owner.parentDialog.getGlassPane().setVisible(true);

			if (owner.showLocationDialog()) {
				// Update
				owner.updatePreview();
			} else {
				EmailLocationPanel.access$1500(owner, -1L);
				owner.parentDialog.refreshPage();
			}

		} finally {
			// Hide progress
			owner.parentDialog.getGlassPane().setVisible(false);
		}

	}

}
