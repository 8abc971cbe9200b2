/*
 * Item listener that forwards every item state change, together with its owning dialog, to
 * ScheduleCalendarDialog.access$100.
 */
package app.user.dialogs.schedule;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class CClosure6 implements ItemListener {

    private ScheduleCalendarDialog owner;

    CClosure6(ScheduleCalendarDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void itemStateChanged(ItemEvent itemevent) {
        ScheduleCalendarDialog.access$100(owner, itemevent);
    }
}
