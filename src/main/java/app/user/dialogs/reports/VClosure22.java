/*
 * Chart label formatter that shows the loginMillis of each point's ProfileRecord5 userObject
 * through the Online_Data message, using the supplied NumberFormat.
 */
package app.user.dialogs.reports;

import app.userapi.ProfileRecord5;

import java.text.NumberFormat;

final class VClosure22 implements ds.chart.base.LabelFormatter {
	private NumberFormat numberFormat;

	VClosure22(StorageSummaryDlg dialog, NumberFormat format) {
		numberFormat = format;
	}

	@Override
	public final String formatValue(ds.chart.base.DataPoint point) {
		ProfileRecord5 entry = (ProfileRecord5) point.userObject;
		// loginMillis is passed unscaled, unlike VClosure15 and VClosure16, which divide by 60.
		return ds.errmsg.Messages.format("dialogs.reports.StorageSummaryDlg.Online_Data", numberFormat.format(entry.loginMillis));
	}

	@Override
	public final String formatValue(long value) {
		return ds.errmsg.Messages.getString("dialogs.reports.StorageSummaryDlg.ShouldNotCalled");
	}
}
