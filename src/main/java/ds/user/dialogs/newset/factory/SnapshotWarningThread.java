/*
 * Loads VM details for the set just created and shows a snapshot warning when the first returned
 * record calls for one. It then queues DisposeWarningTask to close BackupSetCreator's progress
 * dialog. It reads api, vmInfo and parentPanel from BackupSetCreator's static fields, which must
 * be set before it starts.
 */
package ds.user.dialogs.newset.factory;

import ds.api.exception.ApiException;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.user.dialogs.newset.vmreplication.VMDestinationPanel;
import app.userapi.BookRecord;
import app.userapi.ExtendedRecord2;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

final class SnapshotWarningThread extends Thread {
   @Override
   public final void run() {
      try {
         BackupSetCreator.api.execute(BackupSetCreator.vmInfo, ExtendedRecord2.LOAD);
         if (BackupSetCreator.vmInfo.responseItems.size() > 0) {
            BookRecord driveConnectInfo = (BookRecord)BackupSetCreator.vmInfo.responseItems.get(0);
            // Because && binds tighter than ||, the warning shows for edition 0 regardless of
            // language, or for edition 1 only when language is non-empty.
            if (driveConnectInfo.edition == 0 || driveConnectInfo.edition == 1 && !driveConnectInfo.language.isEmpty()) {
               String message = BackupSetCreator.vmInfo.sourceVersion == 3L
                  ? Messages.format("dialog.newset.factory.BackupSetCreator.vmr.snapshotwarning.hyperv", driveConnectInfo.language)
                  : Messages.format("dialog.newset.factory.BackupSetCreator.vmr.snapshotwarning.vmware", driveConnectInfo.language);
               Dialogs.showMessage(BackupSetCreator.parentPanel, message, JOptionPane.WARNING_MESSAGE);
            }
         }
      } catch (IOException | ApiException e) {
         // API and IO failures are only logged under VMDestinationPanel's logger. The user sees no
         // message for them.
         Logger.getLogger(VMDestinationPanel.class.getName()).log(Level.SEVERE, null, e);
      } catch (Exception e) {
         ExceptionHandler.handle(e);
      }

      // Both catches fall through to this line, so the progress dialog is closed whether or not
      // the load succeeded.
      SwingUtilities.invokeLater(new DisposeWarningTask());
   }
}
