/*
 * Rebuilds the display of one node in the panel's network tree without losing what the user sees:
 * the scroll position and tree state are captured, the node's structure is refreshed, then both
 * are put back.
 */
package app.user.dialogs.newset.panels;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.tree.TreeNode;

import ds.util.tree.TreeState;

final class IClosure implements Runnable {

    private TreeNode   node;

    private SelectNetworkPanel    panel;


  IClosure(SelectNetworkPanel panel,TreeNode node) {
    this.panel = panel;
    this.node = node;
  }


  @Override
  public final void run() {
    // Read before the refresh, which can collapse rows and shift the view.
    Rectangle viewRect = this.panel.treeScroll.getViewport().getViewRect();

    // Keep the tree state and scroll position while the node is rebuilt
    TreeState state = TreeState.capture(this.panel.networkTree);
    this.panel.treeModel.nodeStructureChanged(this.node);
    TreeState.restore(this.panel.networkTree, state, false);

    this.panel.treeScroll.getViewport().setViewPosition(new Point(viewRect.x,
      viewRect.y));
  }
}
