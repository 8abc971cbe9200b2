package ds.user.dialogs.newset.vmreplication;

import app.userapi.ExtendedRecord2;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Lists the data centers for the connection details in the panel's probe request off the event thread, then closes the panel's progress dialog on the event thread.
 */
final class HClosure extends java.lang.Thread
{
	HClosure( VmrDestinationPanel vmrdestinationpanel )
	{
		super();
		owner = vmrdestinationpanel;
	}

	public final void run()
	{
		try {
		owner.api.execute( owner.probe, ExtendedRecord2.REPLY_REJECT );
		} catch( IOException ex ) {
			Logger.getLogger(VmrDestinationPanel.class.getName()).log( Level.SEVERE, null, ex);
		} catch (ds.api.exception.ApiException ex) {
			Logger.getLogger(VmrDestinationPanel.class.getName()).log( Level.SEVERE, null, ex);
		} catch (Exception ex ) { ds.errmsg.ExceptionHandler.handle( ex);
		}
		javax.swing.SwingUtilities.invokeLater( new Runnable() {
			public final void run() { owner.progressDialog.dispose(); }
		});
	}

	final VmrDestinationPanel owner;
}
