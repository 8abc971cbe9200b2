/*
 * Closes the shared progress dialog when SnapshotWarningThread queues it on the event thread.
 */
package ds.user.dialogs.newset.factory;

final class DisposeWarningTask implements Runnable {
   @Override
   public final void run() {
      BackupSetCreator.progressDialog.dispose();
   }
}
