/*
 * Window listener that passes each window-closing event, together with its owning dialog, to
 * ScheduleCalendarDialog.access$000.
 */
package app.user.dialogs.schedule;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CClosure5 extends WindowAdapter {

    private ScheduleCalendarDialog owner;

    CClosure5(ScheduleCalendarDialog dialog) {
        super();
        owner = dialog;
    }

    @Override
    public final void windowClosing(WindowEvent windowevent) {
        ScheduleCalendarDialog.access$000(owner, windowevent);
    }
}
