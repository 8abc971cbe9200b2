package app.user.dialogs.restore.vss.sharepoint;

import ds.util.tree.TreeState;

import javax.swing.tree.TreeNode;

/**
 * Runs on the event thread after a node of the network tree has loaded its children: the node's
 * structure is refreshed and the paths that were expanded before are opened again.
 */
final class BClosure9 implements Runnable {
   private NetworkPathPanel panel;
   private TreeNode node;

   BClosure9(NetworkPathPanel panel, TreeNode node) {
      this.panel = panel;
      this.node = node;
   }

   @Override
   public final void run() {
      TreeState state = TreeState.capture(this.panel.networkTree);
      this.panel.treeModel.nodeStructureChanged(this.node);
      TreeState.restore(this.panel.networkTree, state, false);
   }
}
