package app.user.dialogs.newset.panels;

/**
 * Selects the given rows in the shares tree and gives it the focus.
 */
final class LClosure10
implements Runnable {

	/**
	 *	Rows to select in the tree.
	 */
	private int[] selectionRows;
	
	LClosure10(PermissionDirFilesPanel panel, int[] selectionRows) {
		this.panel = panel;
		this.selectionRows = selectionRows;
	}

	private PermissionDirFilesPanel panel;

	@Override
	public final void run() {
		// Rows are selected before focus is requested, so the tree gains focus with the new
		// selection already in place.
		panel.sharesTree.setSelectionRows(selectionRows);
		panel.sharesTree.requestFocus();
	}

}
