package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button listener that passes its event to a second handler in the owner panel.
 */
final class NClosure26 implements ActionListener {
    private RestorePanel2 owner;
    
    NClosure26(RestorePanel2 owner) {
        this.owner = owner;
    }
    
    @Override public final void actionPerformed(final ActionEvent evt) {
        RestorePanel2.access$100(owner, evt);
    }
}
