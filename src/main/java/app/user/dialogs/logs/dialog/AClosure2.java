/*
 * Key listener that passes each typed-key event to ActivityLogDialog.access$600; presses and
 * releases keep the adapter's empty defaults.
 */
package app.user.dialogs.logs.dialog;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class AClosure2 extends KeyAdapter {
    private ActivityLogDialog owner;

    AClosure2(ActivityLogDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void keyTyped(KeyEvent e) {
        ActivityLogDialog.access$600(owner, e);
    }
}
