/*
 * Item listener that forwards every item state change, together with its owning dialog, to
 * ScheduleCalendarDialog.access$300.
 */
package app.user.dialogs.schedule;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class CClosure8 implements ItemListener {

    private ScheduleCalendarDialog owner;

    CClosure8(ScheduleCalendarDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void itemStateChanged(ItemEvent itemevent) {
        ScheduleCalendarDialog.access$300(owner, itemevent);
    }
}
