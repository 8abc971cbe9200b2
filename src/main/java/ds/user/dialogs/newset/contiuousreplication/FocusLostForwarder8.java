/*
 * Focus listener that acts only when its component loses focus, passing the stored dialog and the
 * event to BridgePageDialog.access$1500. Gaining focus does nothing.
 */
package ds.user.dialogs.newset.contiuousreplication;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Forwards focus lost events to the dialog.
 */
final class FocusLostForwarder8 extends FocusAdapter {

    private BridgePageDialog outer;

    FocusLostForwarder8(BridgePageDialog dialog) {
        outer = dialog;
    }

    @Override
    public final void focusLost(FocusEvent event) {
        BridgePageDialog.access$1500(outer, event);
    }
}
