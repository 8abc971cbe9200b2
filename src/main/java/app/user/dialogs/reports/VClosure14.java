package app.user.dialogs.reports;

import app.userapi.StorageSummaryEntry;

import java.util.Comparator;

/**
 * Orders summary entries by their date
 */
final class VClosure14 implements Comparator {
	VClosure14(StorageSummaryDlg dialog) {}

	@Override
	public final int compare(Object o, Object o1) {
		StorageSummaryEntry first = (StorageSummaryEntry) o;
		StorageSummaryEntry second = (StorageSummaryEntry) o1;
		// Ascending by date; both arguments must be summary entries with a non-null date.
		return first.date.compareTo(second.date);
	}
}
