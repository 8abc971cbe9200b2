package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button listener that passes its event to a third handler in the owner panel.
 */
final class NClosure27 implements ActionListener {
    private RestorePanel2 owner;
    
    NClosure27(RestorePanel2 owner) {
        this.owner = owner;
    }
    
    @Override public final void actionPerformed(final ActionEvent evt) {
        RestorePanel2.access$200(owner, evt);
    }
}
