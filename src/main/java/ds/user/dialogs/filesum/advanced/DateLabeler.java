/*
 * Labels chart values and points with record creation dates, formatted with the owning dialog's
 * short dateFormat.
 */
package ds.user.dialogs.filesum.advanced;

import app.userapi.ScheduleRecord4;
import ds.chart.base.DataPoint;
import ds.chart.base.LabelFormatter;
import ds.util.locale.NumberFormats;

final class DateLabeler implements LabelFormatter
{
	private GrowthReportDialog owner;
	DateLabeler(GrowthReportDialog owner) { this.owner=owner; }

	public final String formatValue(long value)
	{
		// The value is used as an index into owner.records; an out-of-range index or any other
		// failure returns the plain number instead.
		try
		{
			ScheduleRecord4 record=(ScheduleRecord4)owner.records.get((int)value);
			return owner.dateFormat.format(record.createdDate);
		}
		catch (Exception ex) { return NumberFormats.getNumberFormat().format(value); }
	}

	public final String formatValue(DataPoint point)
	{
		ScheduleRecord4 record=(ScheduleRecord4)point.userObject;
		return owner.dateFormat.format(record.createdDate);
	}
}
