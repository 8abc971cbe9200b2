/*
 * Tape label node showing the given text with the label icon. On load it marks itself loaded and
 * sorts attached children under a per-node lock.
 */
package ds.user.tree.tapeconv;

import ds.api.abstractapi.ApiManager;
import ds.errmsg.ExceptionHandler;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;

import java.awt.Component;

public final class TapeLabelNode extends TreeItem
{
	/**
	 * Initialized at declaration, so the lock exists before the constructor body runs.
	 */
	private Object lock = new Object();

	public TapeLabelNode( String s, ApiManager api, Component parent )
	{
		this( s, api, parent, null );
	}

	private TapeLabelNode( String s, ApiManager api, Component parent, Object o )
	{
		super( api );
		setText( s );
		icon = Icons.tapeLabelIcon;
	}

	@Override
	protected final void loadChildren()
	{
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
