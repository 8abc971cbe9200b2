/*
 * Lets populateTree, when called off the event thread, finish on it: the view reloads from the
 * rebuilt model, then the paths captured before the rebuild are restored when a state was
 * captured.
 */
package ds.user.tree.model;

import ds.util.tree.TreeState;

/**
 * Reloads the model and restores the captured tree state.
 */
final class ReloadAndReselect implements Runnable {
   private BackupTreeModel owner;
   private TreeState selectedNode;

   ReloadAndReselect(BackupTreeModel owner, TreeState selectedNode) {
      this.owner = owner;
      this.selectedNode = selectedNode;
   }

   @Override
   public final void run() {
      this.owner.reload();
      if (this.selectedNode != null) {
	 TreeState.restore(this.owner.tree, this.selectedNode, false);
      }
   }
}
