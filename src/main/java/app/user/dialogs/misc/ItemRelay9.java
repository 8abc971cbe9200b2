/*
 * Forwards each item state change, together with the ScheduleDialog given at construction, to
 * ScheduleDialog.access$1500.
 */
package app.user.dialogs.misc;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ItemRelay9 implements ItemListener {
    
    private ScheduleDialog td;
    
    ItemRelay9(ScheduleDialog td) {
        this.td = td;
    }

    @Override
    public final void itemStateChanged(ItemEvent ie) {
        ScheduleDialog.access$1500(td, ie);
    }
}
