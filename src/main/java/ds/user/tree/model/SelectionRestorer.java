/*
 * Carries refresh onto the event thread. The selected node is read before loadTree replaces every
 * node, because the old path no longer exists in the new tree. It is then found again by name for
 * a title node, or by its item info through selectAccount for owner and leaf nodes; category nodes
 * and an empty selection are not selected again.
 */
package ds.user.tree.model;

import ds.user.tree.ColoredTreeNode;
import ds.user.tree.EmptyFirstTreeNode;
import ds.user.tree.StatusTreeNode;

/**
 * Reloads the tree and selects again the node that was selected before.
 */
final class SelectionRestorer implements Runnable {
   private BackupTreeModel owner;

   SelectionRestorer(BackupTreeModel owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      Object selected = null;

      if (this.owner.getTree() != null) {
         if (this.owner.getTree().getSelectionPath() != null) {
            selected = this.owner.getTree().getSelectionPath().getLastPathComponent();
         }
      }
      this.owner.loadTree();
      if (selected != null) {
         if (selected instanceof EmptyFirstTreeNode) {
            this.owner.selectNodeByName(selected.toString());
         } else if (selected instanceof StatusTreeNode) {
            StatusTreeNode atn = (StatusTreeNode) selected;
            BackupTreeModel.selectAccount(this.owner, atn.itemInfo);
         } else if (selected instanceof ColoredTreeNode) {
            ColoredTreeNode ftn = (ColoredTreeNode) selected;
            BackupTreeModel.selectAccount(this.owner, ftn.itemInfo);
         }
      }
   }
}
