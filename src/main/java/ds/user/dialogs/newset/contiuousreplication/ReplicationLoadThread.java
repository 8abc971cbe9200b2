/*
 * Runs away from the event thread. It clears the request items of the dialog's bridge request and
 * executes that request through the dialog's API client. It then queues a task that disposes the
 * dialog's check pillar window on the event dispatch thread.
 */
package ds.user.dialogs.newset.contiuousreplication;

import app.userapi.CatalogRecord;
import ds.api.exception.ApiException;
import ds.errmsg.ExceptionHandler;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/**
 * Background thread that reloads replication data and then
 * disposes the dialog on the EDT.
 */
final class ReplicationLoadThread extends Thread {

    final BridgePageDialog owner;

    ReplicationLoadThread(BridgePageDialog dialog) {
        owner = dialog;
    }

    @Override
    public final void run() {
        try {
            ((CatalogRecord) owner.bridgeRequest).requestItems.clear();
            owner.apiClient.execute(owner.bridgeRequest, CatalogRecord.KIND_X);
        } catch (IOException ex) {
            Logger.getLogger(BridgePageDialog.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ApiException ex) {
            Logger.getLogger(BridgePageDialog.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
        // This line is reached after each caught exception as well, so the window is disposed
        // whether or not the request succeeded. invokeLater keeps the Swing call on the event
        // thread.
        SwingUtilities.invokeLater(new DisposeDialogTask(this));
    }
}
