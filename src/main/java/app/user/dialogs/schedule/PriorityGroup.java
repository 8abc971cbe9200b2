/*
 * Holds a mode and lists of included and excluded sets; the constructor stores nothing.
 */
package app.user.dialogs.schedule;

import java.util.List;

final class PriorityGroup {

    int mode;
    List includedSets;
    List excludedSets;

    PriorityGroup(ScheduleCalendarTableModel scheduleTableModel) {}
}
