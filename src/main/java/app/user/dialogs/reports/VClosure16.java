/*
 * Chart label formatter whose per-point overload reads the ProfileRecord5 in the point's
 * userObject and puts its credit into the ActualBackup_Data message.
 */
package app.user.dialogs.reports;

import app.userapi.ProfileRecord5;

import java.text.NumberFormat;

/**
 * Label for the actual backup duration, shown in minutes
 */
final class VClosure16 implements ds.chart.base.LabelFormatter {
	private NumberFormat numberFormat;

	VClosure16(StorageSummaryDlg dialog, NumberFormat format) {
		numberFormat = format;
	}

	@Override
	public final String formatValue(ds.chart.base.DataPoint point) {
		ProfileRecord5 entry = (ProfileRecord5) point.userObject;
		// credit / 60L truncates toward zero, so 119 shows as 1 before the supplied NumberFormat
		// renders it.
		return ds.errmsg.Messages.format("dialogs.reports.StorageSummaryDlg.ActualBackup_Data", numberFormat.format(entry.credit / 60L));
	}

	@Override
	public final String formatValue(long value) {
		return ds.errmsg.Messages.getString("dialogs.reports.StorageSummaryDlg.ShouldNotCalled");
	}
}
