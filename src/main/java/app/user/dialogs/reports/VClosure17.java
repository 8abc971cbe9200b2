/*
 * Chart label formatter that puts the createdMillis of the ProfileRecord5 in each point's
 * userObject into the Files_Data message, unscaled.
 */
package app.user.dialogs.reports;

import app.userapi.ProfileRecord5;

import java.text.NumberFormat;

final class VClosure17 implements ds.chart.base.LabelFormatter {
	private NumberFormat numberFormat;

	VClosure17(StorageSummaryDlg dialog, NumberFormat format) {
		numberFormat = format;
	}

	@Override
	public final String formatValue(ds.chart.base.DataPoint point) {
		ProfileRecord5 entry = (ProfileRecord5) point.userObject;
		// A single space is appended after the formatted message, as VClosure18, VClosure19 and
		// VClosure21 also do.
		return ds.errmsg.Messages.format("dialogs.reports.StorageSummaryDlg.Files_Data", numberFormat.format(entry.createdMillis)) + " ";
	}

	@Override
	public final String formatValue(long value) {
		return ds.errmsg.Messages.getString("dialogs.reports.StorageSummaryDlg.ShouldNotCalled");
	}
}
