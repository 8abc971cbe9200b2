/*
 * Action listener holding an ActivityLogDialog that forwards each action event, unchanged, to the
 * owner's static access$700 method.
 */
package app.user.dialogs.logs.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AClosure3 implements ActionListener {
    private ActivityLogDialog owner;

    AClosure3(ActivityLogDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        ActivityLogDialog.access$700(owner, e);
    }
}
