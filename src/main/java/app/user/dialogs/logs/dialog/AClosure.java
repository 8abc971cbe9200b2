/*
 * Mouse listener for ActivityLogDialog that acts only on double clicks, passing the owner and a
 * null event to access$000.
 */
package app.user.dialogs.logs.dialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class AClosure extends MouseAdapter {
    private ActivityLogDialog owner;

    AClosure(ActivityLogDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        if (e.getClickCount() != 2) return;
        ActivityLogDialog.access$000(owner, null);
    }
}
