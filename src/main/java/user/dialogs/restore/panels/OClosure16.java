package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button listener that passes its event to a third handler in the owner location panel.
 */
final class OClosure16 implements ActionListener {
    private RestoreLocationPanel10 owner;
    
    OClosure16(RestoreLocationPanel10 owner) {
        this.owner = owner;
    }
    
    @Override public final void actionPerformed(final ActionEvent evt) {
        RestoreLocationPanel10.access$200(owner, evt);
    }
}
