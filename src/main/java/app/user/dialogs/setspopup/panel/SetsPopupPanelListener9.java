/*
 * Passes each action event, unchanged, to SalesforceItemsPanel.access$500 together with the panel
 * it was given at construction.
 */
package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SetsPopupPanelListener9 implements ActionListener {
    SetsPopupPanelListener9(SalesforceItemsPanel panel) {
        this.outer = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        SalesforceItemsPanel.access$500(this.outer, event);
    }

    private SalesforceItemsPanel outer;
}
