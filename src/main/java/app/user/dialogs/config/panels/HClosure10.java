/*
 * Wraps another list cell renderer, setting a tooltip for ComboItem values before the wrapped
 * renderer produces the cell component.
 */
package app.user.dialogs.config.panels;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

import ds.util.ComboItem;

final class HClosure10 implements ListCellRenderer {
    private ListCellRenderer delegate;

    HClosure10(DefaultsPanel defaultspanel, ListCellRenderer listcellrenderer) {
        super();
        delegate = listcellrenderer;
    }

    @Override
    public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        if (value instanceof ComboItem) {
            // The tooltip is set on the whole JList, not the cell, so the last ComboItem rendered
            // decides its text.
            list.setToolTipText(((ComboItem) value).toString());
        }
        return delegate.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    }
}
