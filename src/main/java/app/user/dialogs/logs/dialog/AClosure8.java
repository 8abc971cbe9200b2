/*
 * Action listener holding an ActivityLogDialog that forwards each action event, unchanged, to the
 * owner's static access$1200 method.
 */
package app.user.dialogs.logs.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AClosure8 implements ActionListener {
    private ActivityLogDialog owner;

    AClosure8(ActivityLogDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        ActivityLogDialog.access$1200(owner, e);
    }
}
