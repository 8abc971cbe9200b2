package app.user.dialogs.setspopup.panel;

/**
 * A simple class to restore the primary directory tree's focus and selection.
 */
final class PrimaryRestoreSelectionRunnableB implements Runnable {
	private SelectDirFilesPanel3 owner;
	private int[] rows;

	PrimaryRestoreSelectionRunnableB(SelectDirFilesPanel3 owner,
			int[] rows)
	{
		this.owner = owner;

		this.rows = rows;
	}

	@Override
	public final void run() {
		owner.directoryTree.requestFocus();
		// Focus is requested first so the restored selection lands in a focused tree; the rows
		// array is used as given, not copied.
		owner.directoryTree.setSelectionRows(rows);
	}
}
