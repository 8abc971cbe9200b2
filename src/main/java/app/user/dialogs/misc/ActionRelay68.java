/*
 * Adapts a ScheduleDialog to ActionListener: each action event is passed unchanged, with the
 * dialog given at construction, to ScheduleDialog.access$7200.
 */
package app.user.dialogs.misc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionRelay68 implements ActionListener {
    
    private ScheduleDialog td;
    
    ActionRelay68(ScheduleDialog td) {
        this.td = td;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        ScheduleDialog.access$7200(td, ae);
    }
}
