/*
 * Passes each action event, unchanged, to SalesforceItemsPanel.access$400 together with the panel
 * it was given at construction.
 */
package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SetsPopupPanelListener8 implements ActionListener {
    SetsPopupPanelListener8(SalesforceItemsPanel panel) {
        this.outer = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        SalesforceItemsPanel.access$400(this.outer, event);
    }

    private SalesforceItemsPanel outer;
}
