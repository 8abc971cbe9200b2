/*
 * Runs one accept call on a background thread: it passes the owning panel's list request and
 * ExtendedRecord2.REPLY_ACCEPT to the panel's API client, logs I/O and API failures, sends any
 * other Exception to the shared handler, and then queues AbClosureDisposeTask.
 */
package ds.user.dialogs.newset.vmreplication;

import app.userapi.ExtendedRecord2;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

final class AbClosure extends java.lang.Thread
{

	AbClosure( VMDestinationPanel vmdestinationpanel )
	{
		super();
		owner = vmdestinationpanel;
	}

	// Sends the message in the background, then closes the wait dialog on the event thread.
	public final void run()
	{
		try {
		owner.apiClient.execute( owner.listRequest, ExtendedRecord2.REPLY_ACCEPT );
		} catch( IOException ex ) {
			Logger.getLogger(VMDestinationPanel.class.getName()).log( Level.SEVERE, null, ex);
		} catch (ds.api.exception.ApiException ex) {
			Logger.getLogger(VMDestinationPanel.class.getName()).log( Level.SEVERE, null, ex);
		} catch (Exception ex ) { ds.errmsg.ExceptionHandler.handle( ex);
		}
		// Reached after success or any caught Exception, so the progress dialog closes on failure
		// too, on the event dispatch thread as Swing requires.
		javax.swing.SwingUtilities.invokeLater( new AbClosureDisposeTask(this) );
	}

	final VMDestinationPanel owner;
}
