/*
 * Tree selection listener that passes each selection change event, unchanged, to
 * SelectSQLItemsPanel.access$200 together with the panel it was built for.
 */
package app.user.dialogs.newset.panels;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

final class NClosure10
implements TreeSelectionListener {
    private SelectSQLItemsPanel panel;

    NClosure10(SelectSQLItemsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void valueChanged(TreeSelectionEvent treeSelectionEvent) {
        SelectSQLItemsPanel.access$200(this.panel, treeSelectionEvent);
    }
}
