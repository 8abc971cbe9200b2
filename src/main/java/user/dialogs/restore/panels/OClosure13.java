package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button listener that makes the owner location panel stop editing.
 */
final class OClosure13 implements ActionListener {
    private RestoreLocationPanel10 owner;
    
    OClosure13(RestoreLocationPanel10 owner) {
        this.owner = owner;
    }
    
    @Override public final void actionPerformed(final ActionEvent evt) {
        owner.stopEditing();
    }
}
