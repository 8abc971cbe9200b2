/*
 * Labels file-count chart points with the localized NFiles message, filled with the record's
 * ownerId; the long overload returns a fixed message rather than a number.
 */
package ds.user.dialogs.filesum.advanced;

import app.userapi.ScheduleRecord4;
import ds.chart.base.DataPoint;
import ds.chart.base.LabelFormatter;
import ds.errmsg.Messages;

final class CountLabeler implements LabelFormatter
{
	CountLabeler(GrowthReportDialog owner) {}

	public final String formatValue(long value)
	{
		return Messages.getString("dialogs.filesum.adv.GrowthReport.ShouldNotCalled");
	}

	public final String formatValue(DataPoint point)
	{
		ScheduleRecord4 record=(ScheduleRecord4)point.userObject;
		return Messages.format("dialogs.filesum.adv.GrowthReport.NFiles",
			GrowthReportDialog.numberFormat.format(record.ownerId));
	}
}
