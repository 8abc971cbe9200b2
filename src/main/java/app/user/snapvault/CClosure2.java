/*
 * Listens for Swing action events and hands each one, together with the ScheduleDialog passed to
 * its constructor, to ScheduleDialog.access$100.
 */
package app.user.snapvault;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CClosure2 implements ActionListener
{
    private ScheduleDialog dialog;

    CClosure2(ScheduleDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent)
    {
        ScheduleDialog.access$100(dialog, actionevent);
    }
}
