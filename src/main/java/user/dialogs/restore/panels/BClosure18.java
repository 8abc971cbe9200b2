package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to AdvancedRestoreOptionsDialog.access$1200 on the owning dialog given at
 * construction.
 */
final class BClosure18 implements ActionListener {
    BClosure18(AdvancedRestoreOptionsDialog advancedrestoreoptionsdialog) {
        owner = advancedrestoreoptionsdialog;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        AdvancedRestoreOptionsDialog.access$1200(owner, actionevent);
    }

    private AdvancedRestoreOptionsDialog owner;
}
