/*
 * Action listener holding an AuditTrailDialog that forwards each action event, unchanged, to the
 * owner's static access$200 method.
 */
package app.user.dialogs.logs.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BClosure4 implements ActionListener {
    private AuditTrailDialog owner;

    BClosure4(AuditTrailDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        AuditTrailDialog.access$200(owner, e);
    }
}
