package ds.user.dialogs.newset.vmreplication;

import app.userapi.ExtendedRecord2;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Loads the VM details of the set for the snapshot warning off the event thread, then closes the panel's progress dialog on the event thread.
 */
final class HClosure12 extends java.lang.Thread
{
	HClosure12( VmrDestinationPanel vmrdestinationpanel )
	{
		super();
		owner = vmrdestinationpanel;
	}

	public final void run()
	{
		try {
		owner.api.execute( owner.vmredit, ExtendedRecord2.LOAD );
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
