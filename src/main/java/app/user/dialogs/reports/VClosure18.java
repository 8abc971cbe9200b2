/*
 * Chart label formatter for points that carry an Increment rather than a ProfileRecord5, filling
 * IncFiles_Data with the increment's value.
 */
package app.user.dialogs.reports;

import java.text.NumberFormat;

final class VClosure18 implements ds.chart.base.LabelFormatter {
	private NumberFormat numberFormat;

	VClosure18(StorageSummaryDlg dialog, NumberFormat format) {
		numberFormat = format;
	}

	@Override
	public final String formatValue(ds.chart.base.DataPoint point) {
		// Any other userObject type makes this cast throw ClassCastException; a space follows the
		// message.
		Increment increment = (Increment) point.userObject;
		return ds.errmsg.Messages.format("dialogs.reports.StorageSummaryDlg.IncFiles_Data", numberFormat.format(increment.value)) + " ";
	}

	@Override
	public final String formatValue(long value) {
		return ds.errmsg.Messages.getString("dialogs.reports.StorageSummaryDlg.ShouldNotCalled");
	}
}
