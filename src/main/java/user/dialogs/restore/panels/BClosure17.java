package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to AdvancedRestoreOptionsDialog.access$1100 on the owning dialog given at
 * construction.
 */
final class BClosure17 implements ActionListener {
    BClosure17(AdvancedRestoreOptionsDialog advancedrestoreoptionsdialog) {
        owner = advancedrestoreoptionsdialog;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        AdvancedRestoreOptionsDialog.access$1100(owner, actionevent);
    }

    private AdvancedRestoreOptionsDialog owner;
}
