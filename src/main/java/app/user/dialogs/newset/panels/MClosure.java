/*
 * Window listener that passes each window-closing event to NimbleOptionDialog.access$000 and each
 * window-opening event to access$100, together with the owner given at construction.
 */
package app.user.dialogs.newset.panels;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class MClosure extends WindowAdapter {

    private final NimbleOptionDialog owner;

    MClosure(NimbleOptionDialog nimbleoptiondialog) {
        super();
        owner = nimbleoptiondialog;
    }

    @Override
    public final void windowClosing(WindowEvent windowevent) {
        NimbleOptionDialog.access$000(owner, windowevent);
    }

    @Override
    public final void windowOpened(WindowEvent windowevent) {
        NimbleOptionDialog.access$100(owner, windowevent);
    }
}
