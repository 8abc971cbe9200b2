package ds.user.dialogs.restore.vss.exchangeserver;

/**
 * One table row: rule name, a STATUS_ value and the text shown in the detail dialog.
 */
public final class PrerequisiteRow
{
	/** Checking has not started yet. */
	public static final int STATUS_INITIATED = 0;

	/** Checking has been completed and succeeded. */
	public static final int STATUS_SUCCEEDED = 1;

	/** Checking has been completed with a warning. */
	public static final int STATUS_WARNING = 2;

	/** Checking has been completed and failed. */
	public static final int STATUS_FAILED = 3;

	/** Checking is in progress. */
	public static final int STATUS_CHECKING = 4;

	public String ruleName;
	public int status;
	public String detail;
}
