package app.user.dialogs.filesum.discover;

import ds.util.tree.TreeState;
import java.awt.Point;
import java.awt.Rectangle;
import javax.swing.tree.TreeNode;

/**
 * Tells the tree model that a node's children were loaded, keeping the expanded paths and the
 * scroll position as they were.
 */
final class FClosure9
	implements Runnable
{
	private TreeNode node;
	private DiscoverPanel owner;

	FClosure9(DiscoverPanel panel, TreeNode treeNode)
	{
		owner = panel;
		node = treeNode;
	}

	@Override
	public final void run()
	{
		Rectangle rect = owner.treeScroll.getViewport().getViewRect();
		TreeState treeState = TreeState.capture(owner.tree);
		owner.treeModel.nodeStructureChanged(node);
		TreeState.restore(owner.tree, treeState, false);
		owner.treeScroll.getViewport().setViewPosition(new Point(rect.x, rect.y));
	}
}
