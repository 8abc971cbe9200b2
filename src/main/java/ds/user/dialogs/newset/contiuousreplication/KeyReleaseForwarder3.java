/*
 * Key listener that reacts only to key releases, passing the stored dialog and the event to
 * BridgePageDialog.access$1000. Presses and typed keys are ignored.
 */
package ds.user.dialogs.newset.contiuousreplication;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards key release events to the dialog.
 */
final class KeyReleaseForwarder3 extends KeyAdapter {

    private BridgePageDialog outer;

    KeyReleaseForwarder3(BridgePageDialog dialog) {
        outer = dialog;
    }

    @Override
    public final void keyReleased(KeyEvent event) {
        BridgePageDialog.access$1000(outer, event);
    }
}
