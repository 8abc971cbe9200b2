package ds.user.dialogs.newset.vmreplication;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Tree renderer for the VM replication folder, host and source trees: each FolderTreeItem sets
 * its own text, icon and state on the standard renderer; other nodes render as usual.
 */
public final class VmTreeCellRenderer extends DefaultTreeCellRenderer {

    @Override
    public final Component getTreeCellRendererComponent(
            JTree tree, Object value, boolean isSelected, boolean expanded,
            boolean isLeaf, int row, boolean hasFocus) {
        // The standard setup runs first so the node's settings override it.
        Component component = super.getTreeCellRendererComponent(
                tree, value, isSelected, expanded, isLeaf, row, hasFocus);
        if (value instanceof FolderTreeItem) {
            return ((FolderTreeItem) value).configureRenderer(
                    this, tree, value, isSelected, expanded, isLeaf, row, hasFocus);
        }
        return component;
    }
}
