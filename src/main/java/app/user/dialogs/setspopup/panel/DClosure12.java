package app.user.dialogs.setspopup.panel;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

/**
 * Tree expansion listener that hands each expanded event, together with its panel, to
 * SelectDirFilesPanel.access$100. Collapse events are ignored, so only expansion reaches the
 * panel.
 */
final class DClosure12 implements TreeExpansionListener {
    private SelectDirFilesPanel panel;

    DClosure12(SelectDirFilesPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void treeExpanded(TreeExpansionEvent e) {
        SelectDirFilesPanel.access$100(panel, e);
    }

    @Override
    public final void treeCollapsed(TreeExpansionEvent e) {
    }
}
