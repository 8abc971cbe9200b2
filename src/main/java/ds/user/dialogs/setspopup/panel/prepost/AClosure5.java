package ds.user.dialogs.setspopup.panel.prepost;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

final class AClosure5
implements ListCellRenderer {
    private DefaultListCellRenderer cellRenderer = new DefaultListCellRenderer();

    AClosure5(PrePostDialog prePostDialog) {
    }

    @Override
    public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // One renderer instance is reused for every row, so the alignment is set on each call.
        this.cellRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        return this.cellRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    }
}
