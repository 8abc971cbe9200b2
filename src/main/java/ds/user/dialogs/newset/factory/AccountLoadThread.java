/*
 * Holds the application and a newly created backup set so that BackupSetCreator can queue a reload
 * of the account tree with SwingUtilities.invokeLater.
 */
package ds.user.dialogs.newset.factory;

import ds.user.JavaUserAdvanced;
import app.userapi.UserProfile2;

final class AccountLoadThread extends Thread {
   private JavaUserAdvanced application;
   private UserProfile2 entry;

   AccountLoadThread(JavaUserAdvanced advanced, UserProfile2 createdInfo) {
      this.entry = createdInfo;
      this.application = advanced;
   }

   @Override
   public final void run() {
      this.application.treeModel.loadAccounts(this.entry);
   }
}
