/*
 * Action listener that hands every action event, together with the panel given at construction, to
 * SelectSQLItemsPanel.access$700 without inspecting it.
 */
package app.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NClosure15
implements ActionListener {
    private SelectSQLItemsPanel panel;

    NClosure15(SelectSQLItemsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        SelectSQLItemsPanel.access$700(this.panel, actionEvent);
    }
}
