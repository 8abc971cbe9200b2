/*
 * List selection listener that passes each selection change event, including intermediate
 * adjusting ones, to SelectSQLItemsPanel.access$800 along with its panel.
 */
package app.user.dialogs.newset.panels;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class NClosure16
implements ListSelectionListener {
    private SelectSQLItemsPanel panel;

    NClosure16(SelectSQLItemsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void valueChanged(ListSelectionEvent listSelectionEvent) {
        SelectSQLItemsPanel.access$800(this.panel, listSelectionEvent);
    }
}
