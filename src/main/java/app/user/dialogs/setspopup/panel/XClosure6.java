package app.user.dialogs.setspopup.panel;

/**
 * Focuses the MailboxPickerDialog tree, then selects the rows captured before the action.
 */
final class XClosure6 implements Runnable {
	private MailboxPickerDialog panel;
	private int[] rows;

	XClosure6(MailboxPickerDialog p, int[] rows) {
		this.panel = p;
		this.rows = rows;
	}

	@Override
	public final void run() {
		panel.folderTree.requestFocus();
		panel.folderTree.setSelectionRows(rows);
	}
}
