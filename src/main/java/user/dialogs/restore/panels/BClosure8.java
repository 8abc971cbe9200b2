/*
 * Passes every action event to the static AdvancedRestoreOptionsDialog.access$300 handler, along
 * with the dialog instance given at construction, and keeps no state of its own.
 */
package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BClosure8 implements ActionListener {
    BClosure8(AdvancedRestoreOptionsDialog advancedrestoreoptionsdialog) {
        owner = advancedrestoreoptionsdialog;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        AdvancedRestoreOptionsDialog.access$300(owner, actionevent);
    }

    private AdvancedRestoreOptionsDialog owner;
}
