package app.user.dialogs.filesum.discover;

import ds.util.tree.TreeState;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.tree.TreeNode;

/**
 * Rebuilds one node's subtree without losing the user's expanded paths or scroll position.
 */
final class EClosure8
	implements Runnable
{
	private TreeNode node;
	private OverwriteHandler owner;

	EClosure8(OverwriteHandler handler, TreeNode treeNode)
	{
		owner = handler;
		node = treeNode;
	}

	@Override
	public final void run()
	{
		// The view rectangle and expansion state are captured before nodeStructureChanged, because
		// that call collapses the node's descendants.
		Rectangle rect = owner.treeScroll.getViewport().getViewRect();
		TreeState treeState = TreeState.capture(owner.networkTree);
		owner.treeModel.nodeStructureChanged(node);
		TreeState.restore(owner.networkTree, treeState, false);
		// The scroll position is restored last, after the expansion state, so that it settles on
		// the final layout.
		owner.treeScroll.getViewport().setViewPosition(new Point(rect.x, rect.y));
	} // run()

} // class EClosure8
