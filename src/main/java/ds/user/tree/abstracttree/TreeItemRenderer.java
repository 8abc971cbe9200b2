package ds.user.tree.abstracttree;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/** Used to apply the settings of a TreeItem onto a Tree which uses a DefaultTreeCellRenderer */

public class TreeItemRenderer extends DefaultTreeCellRenderer {

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		// Other node types get the unchanged default rendering.
		if (value instanceof TreeItem) {
			TreeItem item = (TreeItem) value;
			// The base call sets the selection colours and borders first; configureRenderer then
			// overwrites text, icon and foreground.
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			return item.configureRenderer(this, tree, value, sel, expanded, leaf, row, hasFocus);
		}
		else return super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
	}
}
