/*
 * Swing action carrying the given label; each time it fires it calls performCustomerAction on the
 * ScheduleDialog supplied at construction and ignores the event.
 */
package app.user.dialogs.misc;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CustomerAction extends AbstractAction {
    
    private ScheduleDialog td;
    
    CustomerAction(ScheduleDialog td, String label) {
        super(label);
        this.td = td;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        td.performCustomerAction();
    }
}
