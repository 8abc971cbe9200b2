/*
 * Orders Schedule objects by name, ignoring case, through CollatorUtils; both arguments must be
 * Schedule objects or the cast throws.
 */
package app.user.dialogs.schedule;

import app.userapi.Schedule;
import ds.util.locale.CollatorUtils;

import java.util.Comparator;

final class CClosure implements Comparator {

    CClosure(ScheduleCalendarDialog dialog) {}

    @Override
    public final int compare(Object obj, Object obj1) {
        Schedule scheduleRow = (Schedule) obj;
        Schedule scheduleRow1 = (Schedule) obj1;

        return CollatorUtils.compareValuesIgnoreCase(scheduleRow.name, scheduleRow1.name);
    }
}
