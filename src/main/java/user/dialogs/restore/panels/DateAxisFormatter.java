/*
 * Labels a chart axis with dates: an axis offset is added as that many calendarField units to the
 * start date and printed with format, while point labels return a fixed message.
 */
package user.dialogs.restore.panels;

import ds.chart.base.DataPoint;
import ds.chart.base.LabelFormatter;
import ds.errmsg.Messages;

import java.text.DateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

final class DateAxisFormatter implements LabelFormatter {
  /**
   * Initial date.
   */
  public Date date = new Date();
  /**
   * Calendar field advanced by each axis step.
   */
  public int calendarField = GregorianCalendar.DAY_OF_YEAR;
  /**
   * Scratch instance.
   */
  private GregorianCalendar calendar = new GregorianCalendar();
  /**
   * Format to use in the formatter.
   */
  DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);

  @Override
  public final String formatValue(DataPoint point) {
    return Messages.getString("dialogs.reports.StorageSummaryDlg.ShouldNotCalled");
  }

  @Override
  public final String formatValue(long offset) {
    // Resetting to date on each call keeps offsets from adding up; with DAY_OF_YEAR, offset 3 from
    // 1 March gives 4 March.
    this.calendar.setTime(date);
    this.calendar.add(calendarField, (int) offset);
    return this.format.format(calendar.getTime());
  }
}
