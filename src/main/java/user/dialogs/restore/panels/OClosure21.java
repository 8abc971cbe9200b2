package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button listener that passes its event to an eighth handler in the owner location panel.
 */
final class OClosure21 implements ActionListener {
    private RestoreLocationPanel10 owner;
    
    OClosure21(RestoreLocationPanel10 owner) {
        this.owner = owner;
    }
    
    @Override public final void actionPerformed(final ActionEvent evt) {
        RestoreLocationPanel10.access$700(owner, evt);
    }
}
