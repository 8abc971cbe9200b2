/*
 * Forwards each Add button click from SalesforceTableDialog to its static access$100, which sets
 * result to 1, hides the dialog and disposes it.
 */
package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AddActionListener implements ActionListener {
    AddActionListener(SalesforceTableDialog dialog) {
        this.outer = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        SalesforceTableDialog.access$100(this.outer, event);
    }

    private SalesforceTableDialog outer;
}
