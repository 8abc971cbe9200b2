/*
 * Tape item node that wraps a ContactDetails2 and shows its line2 with the item icon. On load it
 * only marks itself loaded and sorts children already attached, under a per-node lock.
 */
package ds.user.tree.tapeconv;

import app.userapi.ContactDetails2;
import ds.api.abstractapi.ApiManager;
import ds.errmsg.ExceptionHandler;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;

import java.awt.Component;

public final class TapeItemNode extends TreeItem
{
	private Object lock;
	private ContactDetails2 device;

	public TapeItemNode( ContactDetails2 ei, ApiManager api, Component parent )
	{
		// Delegates with a null fourth argument to the private constructor.
		this( ei, api, parent, null );
	}

	private TapeItemNode( ContactDetails2 ei, ApiManager api, Component parent, Object o )
	{
		super( api );
		device = ei;
		lock = new Object();
		setText( device.line2 );
		icon = Icons.tapeItemIcon;
	}

	@Override
	protected final void loadChildren()
	{
		// The lock belongs to this node, so it only serializes loads of this same node.
		synchronized ( lock )
		{
			loaded = true;
			try
			{
				sortChildren( this );
			}
			catch ( Exception e )
			{
				ExceptionHandler.handle( e );
			}
		}
	}

	public final ContactDetails2 getDevice()
	{
		return device;
	}
}
