/*
 * Key listener that forwards every key release, together with its owning dialog, to
 * ScheduleCalendarDialog.access$400.
 */
package app.user.dialogs.schedule;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class CClosure9 extends KeyAdapter {

    private ScheduleCalendarDialog owner;

    CClosure9(ScheduleCalendarDialog dialog) {
        super();
        owner = dialog;
    }

    @Override
    public final void keyReleased(KeyEvent keyevent) {
        ScheduleCalendarDialog.access$400(owner, keyevent);
    }
}
