package ds.user.dialogs.setspopup.panel.prepost;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

final class AClosure6
implements ListCellRenderer {
    private DefaultListCellRenderer cellRenderer = new DefaultListCellRenderer();

    AClosure6(PrePostDialog prePostDialog) {
    }

    @Override
    public final Component getListCellRendererComponent(JList jList, Object object, int n, boolean bl, boolean bl2) {
        // Alignment 0 is SwingConstants.CENTER; one renderer instance is reused for every row, so
        // it is set on each call.
        this.cellRenderer.setHorizontalAlignment(0);
        return this.cellRenderer.getListCellRendererComponent(jList, object, n, bl, bl2);
    }
}
