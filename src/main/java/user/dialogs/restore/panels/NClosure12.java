package user.dialogs.restore.panels;

/**
 * Task that calls access$000 and then opens an update on the parent dialog.
 */
final class NClosure12 implements Runnable {
 	private RestoreSelectionPanel panel;
	
    NClosure12(RestoreSelectionPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void run() {
		RestoreSelectionPanel.access$000(panel);
		// Each initialize (glass pane shown) here is meant to be paired with the hideGlassPane in the tree-loading task.
		panel.parentDialog.initialize();
    }
}
