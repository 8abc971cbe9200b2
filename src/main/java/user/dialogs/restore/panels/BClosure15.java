package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to AdvancedRestoreOptionsDialog.access$900 on the owning dialog given at
 * construction.
 */
final class BClosure15 implements ActionListener {
    BClosure15(AdvancedRestoreOptionsDialog advancedrestoreoptionsdialog) {
        owner = advancedrestoreoptionsdialog;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        AdvancedRestoreOptionsDialog.access$900(owner, actionevent);
    }

    private AdvancedRestoreOptionsDialog owner;
}
