/*
 * Passes every action event to the static AdvancedRestoreOptionsDialog.access$200 handler, along
 * with the dialog instance given at construction, and keeps no state of its own.
 */
package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BClosure7 implements ActionListener {
    BClosure7(AdvancedRestoreOptionsDialog advancedrestoreoptionsdialog) {
        owner = advancedrestoreoptionsdialog;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        AdvancedRestoreOptionsDialog.access$200(owner, actionevent);
    }

    private AdvancedRestoreOptionsDialog owner;
}
