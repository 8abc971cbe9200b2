/*
 * Background thread that runs the owner's listing request through its request service, then closes
 * the owner's progress dialog on the Swing event thread.
 */
package ds.user.dialogs.newset.vmreplication;

import ds.api.exception.ApiException;
import ds.errmsg.ExceptionHandler;
import app.userapi.ExtendedRecord2;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

    final class JClosure extends Thread {

        public final void run() {
            try {
                // IO and API failures are only logged, and other exceptions go to
                // ExceptionHandler; after any caught failure, execution still goes on to close the
                // dialog.
                owner.requestService.execute(owner.listingRequest, ExtendedRecord2.TYPE_THREE);
            } catch (IOException ex) {
                Logger.getLogger(VMDestinationPanel.class.getName()).log(Level.SEVERE, null, ex);
            } catch (ApiException ex) {
                Logger.getLogger(VMDestinationPanel.class.getName()).log(Level.SEVERE, null, ex);
            } catch (Exception ex) {
                ExceptionHandler.handle(ex);
            }
            // Disposal is queued with invokeLater so that the dialog is touched on the event
            // dispatch thread.
            SwingUtilities.invokeLater(new ProgressDisposer(this));
        }

        JClosure(VmReplicationDialog2 vmreplicationdialog) {
            super();
            owner = vmreplicationdialog;
        }

        final VmReplicationDialog2 owner;
    }
