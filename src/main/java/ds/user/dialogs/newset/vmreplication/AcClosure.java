/*
 * Runs one accept call off the event thread for a VmrLocationDialog: it sends the dialog's listing
 * request with ExtendedRecord2.REPLY_ACCEPT through the dialog's API client, logs I/O and API
 * failures under the VMDestinationPanel logger, routes other Exceptions to the shared handler,
 * then queues AcClosureDisposeTask to close the wait window.
 */
package ds.user.dialogs.newset.vmreplication;

import app.userapi.ExtendedRecord2;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

final class AcClosure extends java.lang.Thread
{

	AcClosure( VmrLocationDialog vmrlocationdialog )
	{
		super();
		owner = vmrlocationdialog;
	}

	// Sends the message in the background, then closes the wait dialog on the event thread.
	public final void run()
	{
		try {
		owner.api.execute( owner.listingRequest, ExtendedRecord2.REPLY_ACCEPT );
		} catch( IOException ex ) {
			Logger.getLogger(VMDestinationPanel.class.getName()).log( Level.SEVERE, null, ex);
		} catch (ds.api.exception.ApiException ex) {
			Logger.getLogger(VMDestinationPanel.class.getName()).log( Level.SEVERE, null, ex);
		} catch (Exception ex ) { ds.errmsg.ExceptionHandler.handle( ex);
		}
		javax.swing.SwingUtilities.invokeLater( new AcClosureDisposeTask(this) );
	}

	final VmrLocationDialog owner;
}
