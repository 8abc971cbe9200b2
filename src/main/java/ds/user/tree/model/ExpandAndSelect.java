/*
 * Runs on the event thread for loadAccounts. It rebuilds the tree from the model's last fetched
 * list, opens the top-level node when there is exactly one, then selects the given account through
 * selectAccount.
 */
package ds.user.tree.model;

import ds.user.tree.abstracttree.TreeItem;
import app.userapi.UserProfile2;

/**
 * Rebuilds the tree, expands a single top node and selects the given account.
 */
final class ExpandAndSelect implements Runnable {
   private BackupTreeModel owner;
   private UserProfile2 account;

   ExpandAndSelect(BackupTreeModel owner, UserProfile2 account) {
      this.owner = owner;
      this.account = account;
   }

   @Override
   public final void run() {
      this.owner.populateTree(this.owner.result);
      TreeItem tiRoot = (TreeItem) this.owner.getRoot();
      if ((this.owner.tree != null) &&
         (tiRoot.getChildCount() == 1)) {
         this.owner.tree.expandRow(0);
      }
      BackupTreeModel.selectAccount(this.owner, this.account);
   }
}
