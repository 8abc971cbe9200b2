package app.user.dialogs.setspopup.panel;

/**
 * A simple class to restore the secondary tree's focus and selection.
 */
final class SecondaryRestoreSelectionRunnable implements Runnable {
	private SelectExchangeDirEmailsPanel owner;
	private int[] rows;

	SecondaryRestoreSelectionRunnable(SelectExchangeDirEmailsPanel owner,
			int[] rows)
	{
		this.owner = owner;

		this.rows = rows;
	}

	@Override
	public final void run() {
		owner.exchangeTree.requestFocus();
		// Focus is requested first so the restored selection lands in a focused tree; the rows
		// array is used as given.
		owner.exchangeTree.setSelectionRows(rows);
	}
}
