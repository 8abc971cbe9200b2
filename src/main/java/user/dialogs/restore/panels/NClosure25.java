package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button listener that passes its event to one handler in the owner panel.
 */
final class NClosure25 implements ActionListener {
    private RestorePanel2 owner;
    
    NClosure25(RestorePanel2 owner) {
        this.owner = owner;
    }
    
    /**
     * Pass-through only; all handling happens in the owner.
     */
    @Override public final void actionPerformed(final ActionEvent evt) {
       RestorePanel2.access$000(owner, evt);
    }
}
