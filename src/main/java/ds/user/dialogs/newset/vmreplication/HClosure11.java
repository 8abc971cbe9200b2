package ds.user.dialogs.newset.vmreplication;

import app.userapi.ExtendedRecord2;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Lists the data centers for the given request off the event thread, then closes the panel's
 * progress dialog on the event thread.
 */
final class HClosure11 extends java.lang.Thread
{
	HClosure11( VmrDestinationPanel vmrdestinationpanel, ExtendedRecord2 listRequest )
	{
		super();
		owner = vmrdestinationpanel;
		request = listRequest;
	}

	public final void run()
	{
		try {
		owner.api.execute( request, ExtendedRecord2.REPLY_REJECT );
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
	private final ExtendedRecord2 request;
}
