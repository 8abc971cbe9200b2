/*
 * Action listener that forwards its event to ActivityLogDialog.access$000, the same method the
 * double-click and Enter listeners call with null.
 */
package app.user.dialogs.logs.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AClosure9 implements ActionListener {
    private ActivityLogDialog owner;

    AClosure9(ActivityLogDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        ActivityLogDialog.access$000(owner, e);
    }
}
