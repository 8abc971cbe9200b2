/*
 * Chart label formatter for points carrying an Increment, whose value is formatted into the
 * IncTransmitted_Data message.
 */
package app.user.dialogs.reports;

import java.text.NumberFormat;

final class VClosure27 implements ds.chart.base.LabelFormatter {
	private NumberFormat numberFormat;

	VClosure27(StorageSummaryDlg dialog, NumberFormat format) {
		numberFormat = format;
	}

	@Override
	public final String formatValue(ds.chart.base.DataPoint point) {
		Increment increment = (Increment) point.userObject;
		// A point carrying a ProfileRecord5 instead fails this cast with ClassCastException; the
		// number is shown unscaled.
		return ds.errmsg.Messages.format("dialogs.reports.StorageSummaryDlg.IncTransmitted_Data", numberFormat.format(increment.value));
	}

	@Override
	public final String formatValue(long value) {
		return ds.errmsg.Messages.getString("dialogs.reports.StorageSummaryDlg.ShouldNotCalled");
	}
}
