/*
 * Focus listener that forwards only focus-gained events, with its panel, to
 * SelectSQLItemsPanel.access$300; focus-lost is left to FocusAdapter's empty default.
 */
package app.user.dialogs.newset.panels;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class NClosure11
extends FocusAdapter {
    private SelectSQLItemsPanel panel;

    NClosure11(SelectSQLItemsPanel selectSQLItemsPanel) {
        this.panel = selectSQLItemsPanel;
    }

    @Override
    public final void focusGained(FocusEvent focusEvent) {
        SelectSQLItemsPanel.access$300(this.panel, focusEvent);
    }
}
