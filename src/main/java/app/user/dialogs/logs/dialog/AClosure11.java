/*
 * Key listener for ActivityLogDialog that reacts only to Enter: it calls access$000 with a null
 * event, then consumes the key so later listeners skip it.
 */
package app.user.dialogs.logs.dialog;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class AClosure11 implements KeyListener {
    private ActivityLogDialog owner;

    AClosure11(ActivityLogDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void keyReleased(KeyEvent e) {
    }

    @Override
    public final void keyTyped(KeyEvent e) {
    }

    @Override
    public final void keyPressed(KeyEvent e) {
        if (e.getKeyCode() != KeyEvent.VK_ENTER) return;
        ActivityLogDialog.access$000(owner, null);
        e.consume();
    }
}
