/*
 * Listens for Swing action events and hands each one, together with the ScheduleDialog passed to
 * its constructor, to ScheduleDialog.access$000.
 */
package app.user.snapvault;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CClosure implements ActionListener
{
    private ScheduleDialog dialog;

    CClosure(ScheduleDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent)
    {
        ScheduleDialog.access$000(dialog, actionevent);
    }
}
