/*
 * Redraws one node of the network tree while keeping the user's view: the viewport position and
 * the tree's expansion state are saved, the model reports the node's structure as changed, and
 * both are put back. It reads NetworkPathPanel's treeScroll, networkTree and treeModel directly,
 * so they must be set before run.
 */
package app.user.dialogs.restore.vss.sharepoint;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.tree.TreeNode;

import ds.util.tree.TreeState;

final class TreeRefreshTask implements Runnable {
	private NetworkPathPanel panel;
	private TreeNode node;

	TreeRefreshTask(NetworkPathPanel panel, TreeNode node) {
		this.panel = panel;
		this.node = node;
	}

	@Override
	public final void run() {
		Rectangle viewRect = panel.treeScroll.getViewport().getViewRect();

		TreeState state = TreeState.capture(panel.networkTree);
		// A structure change makes JTree discard expanded paths under the node, hence the state
		// captured first.
		panel.treeModel.nodeStructureChanged(node);

		TreeState.restore(panel.networkTree, state, false);
		// Scroll is restored last, since re-expanding rows can shift the view.
		panel.treeScroll.getViewport().setViewPosition(new Point(viewRect.x, viewRect.y));
	}

};
