/*
 * Chart label formatter that renders the penalty field of the ProfileRecord5 in each point's
 * userObject through the BackupFiles_Data message.
 */
package app.user.dialogs.reports;

import app.userapi.ProfileRecord5;

import java.text.NumberFormat;

final class VClosure20 implements ds.chart.base.LabelFormatter {
	private NumberFormat numberFormat;

	VClosure20(StorageSummaryDlg dialog, NumberFormat format) {
		numberFormat = format;
	}

	@Override
	public final String formatValue(ds.chart.base.DataPoint point) {
		ProfileRecord5 entry = (ProfileRecord5) point.userObject;
		// Unlike VClosure19 and VClosure21, no trailing space is appended to this message.
		return ds.errmsg.Messages.format("dialogs.reports.StorageSummaryDlg.BackupFiles_Data", numberFormat.format(entry.penalty));
	}

	@Override
	public final String formatValue(long value) {
		return ds.errmsg.Messages.getString("dialogs.reports.StorageSummaryDlg.ShouldNotCalled");
	}
}
