/*
 * Handles the close box of SalesforceTableDialog by calling access$000, which records result 0 and
 * disposes the dialog exactly as Cancel does.
 */
package app.user.dialogs.setspopup.panel;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DialogCloseListener extends WindowAdapter {
    DialogCloseListener(SalesforceTableDialog dialog) {
        super();
        this.outer = dialog;
    }

    @Override
    public final void windowClosing(WindowEvent event) {
        SalesforceTableDialog.access$000(this.outer, event);
    }

    private SalesforceTableDialog outer;
}
