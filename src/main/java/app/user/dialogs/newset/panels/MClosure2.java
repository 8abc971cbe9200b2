/*
 * Key listener that acts only on key releases, passing each one with the NimbleOptionDialog given
 * at construction to NimbleOptionDialog.access$1000.
 */
package app.user.dialogs.newset.panels;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class MClosure2 extends KeyAdapter {

    private final NimbleOptionDialog owner;

    MClosure2(NimbleOptionDialog nimbleoptiondialog) {
        super();
        owner = nimbleoptiondialog;
    }

    @Override
    public final void keyReleased(KeyEvent keyevent) {
        NimbleOptionDialog.access$1000(owner, keyevent);
    }
}
