/*
 * Forwards key presses only, not releases or typed keys, to ScheduleDialog.access$600 with the
 * dialog given at construction.
 */
package app.user.dialogs.misc;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class KeyRelay70 extends KeyAdapter {
    
    private ScheduleDialog td;
    
    KeyRelay70(ScheduleDialog td) {
        this.td = td;
    }

    @Override
    public final void keyPressed(KeyEvent ke) {
        ScheduleDialog.access$600(td, ke);
    }
}
