package ds.user.tree.model;

/**
 * Empties the tree and reloads the model.
 */
final class ClearAndReload implements Runnable {
   private BackupTreeModel owner;

   ClearAndReload(BackupTreeModel owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      // Runs on the event thread, so the emptied model and the reload event stay consistent for
      // the tree.
      this.owner.clearTree();
      this.owner.reload();
   }
}
