/*
 * Action listener that hands every action event, together with the panel given at construction, to
 * SelectSQLItemsPanel.access$1100 without inspecting it.
 */
package app.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NClosure4
implements ActionListener {
    private SelectSQLItemsPanel panel;

    NClosure4(SelectSQLItemsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        SelectSQLItemsPanel.access$1100(this.panel, actionEvent);
    }
}
