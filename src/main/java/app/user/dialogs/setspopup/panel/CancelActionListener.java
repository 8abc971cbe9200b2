/*
 * Forwards each Cancel button click to SalesforceTableDialog.access$200, which sets result to 0,
 * hides the window and disposes it.
 */
package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelActionListener implements ActionListener {
    CancelActionListener(SalesforceTableDialog dialog) {
        this.outer = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        SalesforceTableDialog.access$200(this.outer, event);
    }

    private SalesforceTableDialog outer;
}
