package app.user.dialogs.reports;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Labels the chart axis with dates offset from a start date
 */
final class DateAxisLabels implements ds.chart.base.LabelFormatter {
	public Date startDate = new Date();
	/**
	 * Field 6 is Calendar.DAY_OF_YEAR, so by default each axis unit is one day.
	 */
	public int calendarField = 6;
	/**
	 * Shared mutable state, so labels must be produced on one thread at a time.
	 */
	private GregorianCalendar calendar = new GregorianCalendar();
	private SimpleDateFormat dateFormat = new SimpleDateFormat();

	DateAxisLabels(StorageSummaryDlg dialog) {}

	@Override
	public final String formatValue(ds.chart.base.DataPoint point) {
		return ds.errmsg.Messages.getString("dialogs.reports.StorageSummaryDlg.ShouldNotCalled");
	}

	@Override
	public final String formatValue(long value) {
		// Reset to the start date on every call so offsets never accumulate.
		calendar.setTime(startDate);
		// The offset is cast to int; with day units, value 3 from a January 30 start gives
		// February 2.
		calendar.add(calendarField, (int) value);
		String pattern = ds.errmsg.Messages.getString("dialogs.reports.LoadSummaryDlg.MonthDayPattern");
		// The pattern and locale are read again on every call, so a locale change shows on the
		// next label.
		// No locale chosen (null) means the system locale, as everywhere in DateFormatFactory.
		java.util.Locale locale = ds.util.locale.DateFormatFactory.getLocale();
		dateFormat = locale == null ? new SimpleDateFormat(pattern) : new SimpleDateFormat(pattern, locale);
		return dateFormat.format(calendar.getTime());
	}
}
