package app.user.dialogs.setspopup.panel;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;

/**
 * Will-expand listener that passes each pending expansion, with its panel, to
 * SelectDirFilesPanel.access$500. Will-collapse events are ignored, so collapsing is never vetoed
 * here.
 */
final class DClosure18 implements TreeWillExpandListener {
    private SelectDirFilesPanel panel;

    DClosure18(SelectDirFilesPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void treeWillCollapse(TreeExpansionEvent e) {
    }

    @Override
    public final void treeWillExpand(TreeExpansionEvent e) {
        SelectDirFilesPanel.access$500(panel, e);
    }
}
