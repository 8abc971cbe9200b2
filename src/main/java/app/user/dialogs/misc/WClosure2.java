/*
 * Key listener that passes each key release and its RuleEditor owner to RuleEditor.access$1000;
 * other key events do nothing.
 */
package app.user.dialogs.misc;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class WClosure2 extends KeyAdapter {

    private RuleEditor owner;

    WClosure2(RuleEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void keyReleased(KeyEvent e) {
        RuleEditor.access$1000(owner, e);
    }
}
