/*
 * Labels size chart points with each record's exact accountId in MB; the long overload returns a
 * fixed message.
 */
package ds.user.dialogs.filesum.advanced;

import app.userapi.ScheduleRecord4;
import ds.chart.base.DataPoint;
import ds.chart.base.LabelFormatter;
import ds.errmsg.Messages;

final class SizeLabeler implements LabelFormatter
{
	SizeLabeler(GrowthReportDialog owner) {}

	public final String formatValue(long value)
	{
		return Messages.getString("dialogs.filesum.adv.GrowthReport.ShouldNotCalled");
	}

	public final String formatValue(DataPoint point)
	{
		ScheduleRecord4 record=(ScheduleRecord4)point.userObject;
		// Divides by 1048576 as a double, so 1,572,864 gives "1.5 MB".
		return GrowthReportDialog.numberFormat.format(record.accountId/1048576.0)+" MB";
	}
}
