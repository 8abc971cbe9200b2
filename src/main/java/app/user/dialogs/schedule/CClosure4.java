/*
 * Calendar validator that accepts a date only when its weekday equals the calendar's own first day
 * of the week, which depends on the calendar's locale settings.
 */
package app.user.dialogs.schedule;

import widgets.beans.CalendarValidator;

import java.util.Calendar;

final class CClosure4 extends CalendarValidator {

    CClosure4(ScheduleCalendarDialog dialog) {}

    @Override
    public final boolean accepts(Calendar calendar) {
        if (calendar.get(Calendar.DAY_OF_WEEK) == calendar.getFirstDayOfWeek()) {
            return true;
        }
        return false;
    }
}
