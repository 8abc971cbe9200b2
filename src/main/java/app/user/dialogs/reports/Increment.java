package app.user.dialogs.reports;

/**
 * Holds the change of a value between two summary entries
 */
final class Increment {
	/**
	 * Can be negative when the value fell between the two entries.
	 */
	public long value;

	public Increment(StorageSummaryDlg dialog, long value) {
		this.value = value;
	}
}
