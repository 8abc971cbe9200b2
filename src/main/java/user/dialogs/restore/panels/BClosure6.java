/*
 * Sends window-closing events to AdvancedRestoreOptionsDialog.access$100 and window-activated
 * events to access$000, each with the stored dialog. Every other WindowAdapter callback keeps its
 * empty default.
 */
package user.dialogs.restore.panels;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class BClosure6 extends WindowAdapter {
    BClosure6(AdvancedRestoreOptionsDialog advancedrestoreoptionsdialog) {
        owner = advancedrestoreoptionsdialog;
    }

    @Override
    public final void windowClosing(WindowEvent windowevent) {
        AdvancedRestoreOptionsDialog.access$100(owner, windowevent);
    }

    @Override
    public final void windowActivated(WindowEvent windowevent) {
        AdvancedRestoreOptionsDialog.access$000(owner, windowevent);
    }

    private AdvancedRestoreOptionsDialog owner;
}
