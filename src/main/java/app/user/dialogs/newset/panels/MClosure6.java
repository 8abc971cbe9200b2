/*
 * Key listener that acts only on key releases, passing each one with the NimbleOptionDialog given
 * at construction to NimbleOptionDialog.access$200.
 */
package app.user.dialogs.newset.panels;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class MClosure6 extends KeyAdapter {

    private final NimbleOptionDialog owner;

    MClosure6(NimbleOptionDialog nimbleoptiondialog) {
        super();
        owner = nimbleoptiondialog;
    }

    @Override
    public final void keyReleased(KeyEvent keyevent) {
        NimbleOptionDialog.access$200(owner, keyevent);
    }
}
