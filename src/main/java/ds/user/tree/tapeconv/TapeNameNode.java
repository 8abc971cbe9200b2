/*
 * Tape name node that keeps the given name, shows it with the name icon, and on load marks itself
 * loaded and sorts children already attached under a per-node lock.
 */
package ds.user.tree.tapeconv;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.ExceptionHandler;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;

import java.awt.Component;

public final class TapeNameNode extends TreeItem
{
	private Object lock;
	/**
	 * Set once in the constructor and used as the node's display text.
	 */
	private String name;

	public TapeNameNode( String name, ApiManager api, Component parent )
	{
		this( name, api, parent, null );
	}

	private TapeNameNode( String name, ApiManager api, Component parent, Object o )
	{
		super( api );
		this.name = name;
		lock = new Object();
		setText( this.name );
		icon = Icons.tapeNameIcon;
	}

	@Override
	protected final void loadChildren()
	{
		// The lock belongs to this node, so only loads of this same node wait on each other.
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
}
