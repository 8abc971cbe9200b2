package ds.user.dialogs.config;

import app.user.UserSession;
import app.userapi.UserRecord;
import ds.util.dialog.TabbedPageDialog;
import ds.util.windows.PendingActionQueue;

/**
 * Bundles the state a config dialog needs; fields are public and only ready and window are set
 * here.
 */
public 	final class DialogContext
	{
	// is the context considered ready
	public 	boolean ready ;
	
	// reference to the possible already opened dialog window
	public TabbedPageDialog dialog ;
	
	// api refernce
	public UserRecord api ;
	
	// window container 
	public PendingActionQueue window ;
	
	public 	DialogContext(PendingActionQueue window)
		{
		// Readiness is sampled once at construction and does not follow later session changes.
		this.ready = UserSession.isAuthenticated() ;
		
		this.window = window ;
		
		return ;
		}
	
	}
// eof-class
