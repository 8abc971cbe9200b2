package user.dialogs.restore.panels;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Key listener that sends key-release events to a handler in the owner location panel.
 */
final class OClosure17 extends KeyAdapter {
    private RestoreLocationPanel10 owner;
    
    OClosure17(RestoreLocationPanel10 owner) {
        this.owner = owner;
    }
    
    /**
     * Only key releases are forwarded; presses and typed keys are ignored.
     */
    @Override public final void keyReleased(KeyEvent e) {
        RestoreLocationPanel10.access$300(owner, e);
    }
}
