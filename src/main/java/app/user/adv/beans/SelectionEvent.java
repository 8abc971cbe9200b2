/*
 * Event whose source is the given object; the owner argument is discarded.
 */
package app.user.adv.beans;

import java.util.EventObject;

public final class SelectionEvent extends EventObject 
{
	public SelectionEvent(BackupSetOptions owner, Object source)
	{
		super(source);
	}
}
