package ds.user.dialogs.filesum.adv.custom.report;

import app.userapi.ScheduleRecord;
import app.userapi.ScheduleRecord4;
import ds.util.locale.NumberFormats;

import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Shared formatting for the custom report pages: byte counts shown as megabytes (the column
 * headers carry the "MB" unit), and the per-share entries picked out of a query made for all
 * shares.
 */
final class ReportFormat {

	private static final double MEGABYTE = 1024d * 1024d;

	private ReportFormat() {
	}

	/**
	 * Megabytes with two decimals, e.g. 1,572,864 bytes gives "1.50".
	 */
	static String formatMegabytes(long bytes) {
		return formatMegabytesAt(bytes, 2);
	}

	/**
	 * Megabytes in the plain number format, at most three decimals as in the spreadsheets written
	 * beside the page, e.g. 524,288 bytes gives "0.5".
	 */
	static String formatMegabytesPlain(long bytes) {
		return NumberFormats.getNumberFormat().format(bytes / MEGABYTE);
	}

	/**
	 * Megabytes with exactly the given number of decimals.
	 */
	static String formatMegabytesAt(long bytes, int decimals) {
		NumberFormat nf = NumberFormats.getNumberFormat();
		nf.setMinimumFractionDigits(decimals);
		nf.setMaximumFractionDigits(decimals);
		return nf.format(bytes / MEGABYTE);
	}

	/**
	 * A query made for all shares answers one entry per share, each share named by its sizeBytes
	 * key. Returns a record holding only the entries of the share with the given key, in answer
	 * order; the queried record itself is left as it is, so it can be cached and asked again.
	 */
	static ScheduleRecord entriesWithKey(ScheduleRecord record, long key) {
		ScheduleRecord result = new ScheduleRecord();
		result.responseItems = new ArrayList();
		for (int i = 0; i < record.responseItems.size(); i++) {
			ScheduleRecord4 entry = (ScheduleRecord4) record.responseItems.get(i);
			if (entry.sizeBytes == key) {
				result.responseItems.add(entry);
			}
		}
		return result;
	}
}
