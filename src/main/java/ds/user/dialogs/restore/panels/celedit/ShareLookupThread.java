/*
 * Executes the editor's shared request off the event thread, filling the object that loadShares
 * reads after its progress dialog closes.
 */
package ds.user.dialogs.restore.panels.celedit;

import ds.errmsg.ExceptionHandler;
import app.userapi.ProfileRecord4;

import javax.swing.SwingUtilities;

final class ShareLookupThread extends Thread {

	final ShareItemCellEditor owner;
	ShareLookupThread(ShareItemCellEditor instance) { owner = instance; }

  @Override
  public final void run() {
    try {
			owner.session.execute(owner.request, ProfileRecord4.KIND_2);
    } catch (Exception e) {
    	ExceptionHandler.handle(e);
    }
	
    // Runs after a caught failure too, so the modal dialog is still released.
    SwingUtilities.invokeLater(new DialogDisposer(this));
  }
  
}
