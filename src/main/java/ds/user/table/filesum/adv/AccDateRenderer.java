package ds.user.table.filesum.adv;

import ds.errmsg.Messages;

import java.awt.Component;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders an access date as a relative age such as " < 2 weeks".
 */

public final class AccDateRenderer extends DefaultTableCellRenderer {

  public AccDateRenderer() {
  }

  public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean isFocused, int row, int column) {

    super.getTableCellRendererComponent(table, value, isSelected, isFocused,
        row, column);

    if (value instanceof Date) {
      setText(describeAge((Date) value));
    }
    return this;

  }

  /**
   * Generates a string description from the difference in days between a given
   * date and the start of tomorrow. The largest unit (year = 365 days, month =
   * 30 days, week = 7 days, day) that divides the day count exactly is used,
   * giving " < n years", " < n months", " < n weeks" or " < n days".
   * @param date
   *          a date to describe the age.
   * @return the age description, or the "other" text for a zero date.
   */
  public static String describeAge(Date date) {
    // A date at the epoch, time zero, means "other" rather than an age.
    if (date.getTime() == 0) {
      return Messages.getString("dialogs.filesum.adv.Other");
    }

    long millisDiff;
    long secDiff;
    long minutes;
    long hours;
    long days;

    // The reference point is one second past midnight at the start of tomorrow, so anything dated
    // today counts as day 0 or more.
    GregorianCalendar calendar = new GregorianCalendar();
    calendar.setTime(new Date());
    calendar.set(Calendar.HOUR_OF_DAY, 0); // clear all values less than a day
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 1); // second's not significant
    calendar.set(Calendar.MILLISECOND, 0);
    calendar.add(Calendar.DAY_OF_YEAR, 1); // add one day
    millisDiff = calendar.getTime().getTime() - date.getTime();

    // Now convert to actual values
    secDiff = millisDiff / 1000;
    minutes = secDiff / 60;
    hours = minutes / 60;
    days = hours / 24;

    int[] values = { 365, 30, 7, 1 };
    String[] singleStrings = {
        "table.filesum.adv.AccDateRenderer.year",
        "table.filesum.adv.AccDateRenderer.month",
        "table.filesum.adv.AccDateRenderer.week",
        "table.filesum.adv.AccDateRenderer.day" };
    String[] multipleStrings = {
        "table.filesum.adv.AccDateRenderer.years",
        "table.filesum.adv.AccDateRenderer.months",
        "table.filesum.adv.AccDateRenderer.weeks",
        "table.filesum.adv.AccDateRenderer.days" };
    // The largest unit that divides the day count exactly is used: 60 days gives "2 months", 14
    // gives "2 weeks", 10 gives "10 days".
    for (int i = 0; i < values.length; i++) {
      // Zero days also divides by 365 and is shown with the plural years text, count 0.
      if (days % values[i] == 0) {
        // The singular text is used only when the count is exactly one unit.
        if (days == values[i])
          return " < "
              + Messages.format(singleStrings[i], Long.toString(days
                  / values[i]));
        else
          return " < "
              + Messages.format(multipleStrings[i], Long.toString(days
                  / values[i]));
      }
    }
    // Never reached, because every day count divides by 1.
    return " < "
        + Messages.format("table.filesum.adv.AccDateRenderer.days", Long
            .toString(days));
  }
}
