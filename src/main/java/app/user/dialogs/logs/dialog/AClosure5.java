/*
 * Action listener holding an ActivityLogDialog that forwards each action event, unchanged, to the
 * owner's static access$900 method.
 */
package app.user.dialogs.logs.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AClosure5 implements ActionListener {
    private ActivityLogDialog owner;

    AClosure5(ActivityLogDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        ActivityLogDialog.access$900(owner, e);
    }
}
