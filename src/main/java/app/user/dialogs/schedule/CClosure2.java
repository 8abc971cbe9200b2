/*
 * Action listener that forwards every action event, together with its owning dialog, to
 * ScheduleCalendarDialog.access$800.
 */
package app.user.dialogs.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CClosure2 implements ActionListener {

    private ScheduleCalendarDialog owner;

    CClosure2(ScheduleCalendarDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        ScheduleCalendarDialog.access$800(owner, actionevent);
    }
}
