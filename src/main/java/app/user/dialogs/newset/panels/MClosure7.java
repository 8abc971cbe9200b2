/*
 * Key listener that acts only on key releases, passing each one with the NimbleOptionDialog given
 * at construction to NimbleOptionDialog.access$300.
 */
package app.user.dialogs.newset.panels;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class MClosure7 extends KeyAdapter {

    private final NimbleOptionDialog owner;

    MClosure7(NimbleOptionDialog nimbleoptiondialog) {
        super();
        owner = nimbleoptiondialog;
    }

    @Override
    public final void keyReleased(KeyEvent keyevent) {
        NimbleOptionDialog.access$300(owner, keyevent);
    }
}
