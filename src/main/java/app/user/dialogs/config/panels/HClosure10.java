package app.user.dialogs.config.panels;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

import ds.util.ComboItem;

/**
 * Wraps another renderer and only adds a tooltip for ComboItem values before handing off drawing.
 */
final class HClosure10 implements ListCellRenderer {
    private ListCellRenderer delegate;

    HClosure10(DefaultsPanel defaultspanel, ListCellRenderer listcellrenderer) {
        super();
        delegate = listcellrenderer;
    }

    @Override
    public final Component getListCellRendererComponent(JList jlist, Object obj, int i, boolean flag, boolean flag1) {
        if (obj instanceof ComboItem) {
            // The tooltip is set on the whole list, so it shows the last ComboItem rendered, not
            // always the hovered one.
            jlist.setToolTipText(((ComboItem) obj).toString());
        }
        return delegate.getListCellRendererComponent(jlist, obj, i, flag, flag1);
    }
}
