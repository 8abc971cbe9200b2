/*
 * Mouse listener that passes the stored dialog and each click event to
 * BridgePageDialog.access$000. Presses, releases and all other mouse events are ignored.
 */
package ds.user.dialogs.newset.contiuousreplication;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards mouse clicks to the dialog.
 */
final class MouseClickForwarder extends MouseAdapter {

    private BridgePageDialog outer;

    MouseClickForwarder(BridgePageDialog dialog) {
        outer = dialog;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        BridgePageDialog.access$000(outer, event);
    }
}
