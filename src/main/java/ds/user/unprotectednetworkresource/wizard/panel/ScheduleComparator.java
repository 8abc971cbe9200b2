/*
 * Orders schedules by name with case ignored, so the schedule combo box lists them in that order
 * after its leading none entry.
 */
package ds.user.unprotectednetworkresource.wizard.panel;

import app.userapi.Schedule;
import ds.util.locale.CollatorUtils;

import java.util.Comparator;

final class ScheduleComparator implements Comparator
{
  ScheduleComparator(ScanOptionsPanel panel) {
  }

  @Override
  public final int compare(Object o1, Object o2)
  {
    Schedule s1 = (Schedule)o1;
    Schedule s2 = (Schedule)o2;

    return CollatorUtils.compareValuesIgnoreCase(s1.name, s2.name);
  }
}
