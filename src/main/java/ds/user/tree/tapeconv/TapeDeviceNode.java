/*
 * Tape device node that wraps a ProfileDetails2 and shows its familyName with the device icon. On
 * load it only marks itself loaded and sorts children added elsewhere, holding a per-node lock
 * while it does.
 */
package ds.user.tree.tapeconv;

import app.userapi.ProfileDetails2;
import ds.api.abstractapi.ApiManager;
import ds.errmsg.ExceptionHandler;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;

import java.awt.Component;

public final class TapeDeviceNode extends TreeItem
	{
		private Object lock;
		private ProfileDetails2 tape;

	public TapeDeviceNode( ProfileDetails2 ei, ApiManager api, Component parent )
	{
		// Delegates with a null fourth argument to the private constructor.
		this( ei, api, parent, null );
	}

	private TapeDeviceNode( ProfileDetails2 ei, ApiManager api, Component parent, Object o )
	{
		super( api );
		tape = ei;
		lock = new Object();
		setText( tape.familyName );
		icon = Icons.tapeDeviceIcon;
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

	public final ProfileDetails2 getTape()
	{
		return tape;
	}
}
