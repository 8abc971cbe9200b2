/*
 * Chart label formatter that takes the ProfileRecord5 in each point's userObject and shows its
 * quota field in the NewFiles_Data message.
 */
package app.user.dialogs.reports;

import app.userapi.ProfileRecord5;

import java.text.NumberFormat;

final class VClosure19 implements ds.chart.base.LabelFormatter {
	private NumberFormat numberFormat;

	VClosure19(StorageSummaryDlg dialog, NumberFormat format) {
		numberFormat = format;
	}

	@Override
	public final String formatValue(ds.chart.base.DataPoint point) {
		ProfileRecord5 entry = (ProfileRecord5) point.userObject;
		// The value is shown unscaled, and a trailing space follows the message.
		return ds.errmsg.Messages.format("dialogs.reports.StorageSummaryDlg.NewFiles_Data", numberFormat.format(entry.quota)) + " ";
	}

	@Override
	public final String formatValue(long value) {
		return ds.errmsg.Messages.getString("dialogs.reports.StorageSummaryDlg.ShouldNotCalled");
	}
}
