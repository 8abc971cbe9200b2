/*
 * Refreshes one node of the owner's network tree without disturbing the view. It saves the scroll
 * position and TreeState, fires nodeStructureChanged for the node, then restores both.
 */
package user.dialogs.restore.panels;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.tree.TreeNode;

import ds.util.tree.TreeState;

final class TreeRefreshTask implements Runnable
{
	private TreeNode node;
	private SelectComputerDialog owner;

	TreeRefreshTask(SelectComputerDialog owner, TreeNode node)
	{
		this.owner = owner;
		this.node = node;
	}

	@Override
	public final void run()
	{
		Rectangle rect = this.owner.networkScroll.getViewport().getViewRect();

		TreeState ts = TreeState.capture(this.owner.networkTree);
		// This event drops expansion below the node, so the state captured just before is needed
		// to reopen it.
		this.owner.networkTreeModel.nodeStructureChanged(this.node);
		TreeState.restore(this.owner.networkTree, ts, false);

		this.owner.networkScroll.getViewport().setViewPosition(new Point(rect.x, rect.y));
	}
}
