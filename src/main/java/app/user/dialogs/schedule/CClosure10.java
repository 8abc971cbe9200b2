/*
 * Mouse listener that passes each mouse release, together with the ScheduleCalendarDialog it was
 * built with, to ScheduleCalendarDialog.access$500.
 */
package app.user.dialogs.schedule;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CClosure10 extends MouseAdapter {

    private ScheduleCalendarDialog owner;

    CClosure10(ScheduleCalendarDialog dialog) {
        super();
        owner = dialog;
    }

    @Override
    public final void mouseReleased(MouseEvent mouseevent) {
        ScheduleCalendarDialog.access$500(owner, mouseevent);
    }
}
