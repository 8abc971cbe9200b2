package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button listener that stops any cell edit in progress in the owner's table.
 */
final class NClosure24 implements ActionListener {
    private RestorePanel2 owner;
    
    /**
     * The owner must not be null, since every event is sent to it.
     */
    NClosure24(RestorePanel2 owner) {
        this.owner = owner;
    }
    
    @Override public final void actionPerformed(final ActionEvent evt) {
        owner.stopTableEditing();
    }
}
