/*
 * Runs the folder-listing request stored in the owning task's replicationRequest on a background
 * thread. IO and API failures are logged, and any other exception goes to ExceptionHandler.
 * Afterwards it queues DisposeRunnable to close the task's progress dialog.
 */
package ds.user.dialogs.newset.contiuousreplication;

import app.userapi.CatalogRecord;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import ds.api.exception.ApiException;
import ds.errmsg.ExceptionHandler;

final class ListingThread extends Thread {
    final ReplicationTask outer;

    ListingThread(ReplicationTask replicationTask) {
        super();
        this.outer = replicationTask;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        try {
            this.outer.api.execute(this.outer.replicationRequest, CatalogRecord.LIST_FOLDERS);
        } catch (IOException e) {
            Logger.getLogger(ReplicationSourceDialog.class.getName()).log(Level.SEVERE, null, e);
        } catch (ApiException ex) {
            Logger.getLogger(ReplicationSourceDialog.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        // Reached after success or after any caught exception, so the progress dialog is closed in
        // each of those cases; disposal is queued because Swing components are handled on the
        // event thread.
        SwingUtilities.invokeLater(new DisposeRunnable(this));
    }
}
