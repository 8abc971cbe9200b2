/*
 * Renders tree cells and lets each ReplicationTreeNode set its own text, icon, enabled state and
 * foreground on this renderer, while other values get the default look.
 */
package ds.user.dialogs.newset.contiuousreplication;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public final class ReplicationTreeCellRenderer extends DefaultTreeCellRenderer {
    
    public final Component getTreeCellRendererComponent(
            JTree tree, Object value, boolean isSelected, boolean hasFocus, 
            boolean expanded, int row, boolean isLeaf) {
        if (value instanceof ReplicationTreeNode) {
            ReplicationTreeNode node = (ReplicationTreeNode) value;
            // The default setup runs first, so selection and focus styling are in place before the
            // node overrides its own fields.
            Component customRenderer = super.getTreeCellRendererComponent(
                tree, value, isSelected,
                hasFocus, expanded, row,
                isLeaf);
            return node.configureRenderer(
                this, tree, value, isSelected,
                hasFocus, expanded, row, isLeaf);
        } else {
            return super.getTreeCellRendererComponent(
                tree,
                value,
                isSelected,
                hasFocus,
                expanded,
                row,
                isLeaf);
        }
    }
}
