/*
 * Passes every action event to the static AdvancedRestoreOptionsDialog.access$800 handler, along
 * with the dialog instance given at construction, and keeps no state of its own.
 */
package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BClosure13 implements ActionListener {
    BClosure13(AdvancedRestoreOptionsDialog advancedrestoreoptionsdialog) {
        owner = advancedrestoreoptionsdialog;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        AdvancedRestoreOptionsDialog.access$800(owner, actionevent);
    }

    private AdvancedRestoreOptionsDialog owner;
}
