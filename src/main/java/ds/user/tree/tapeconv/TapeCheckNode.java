/*
 * Tri-state check node for tape trees: checkState 2 is checked, 0 unchecked and 1 mixed. The icon
 * is the base icon for iconType with an overlay chosen by state through RestoreIconFactory. toggle
 * pushes the new value down every descendant with setChecked, which then recomputes each node from
 * its own flag and its children. refreshState recomputes a node from its children alone and
 * returns whether the state changed. Every child is cast to TapeCheckNode.
 */
package ds.user.tree.tapeconv;

import ds.api.abstractapi.ApiManager;
import ds.api.apihandlers.NotificationHandler;
import ds.errmsg.ExceptionHandler;
import ds.user.pictures.Icons;
import ds.user.tree.abstracttree.TreeItem;
import ds.user.tree.restoreitems.RestoreIconFactory;

import java.awt.Component;
import java.util.Enumeration;

import javax.swing.ImageIcon;

public final class TapeCheckNode extends TreeItem
{
	private RestoreIconFactory restoreItems;
	private boolean checked = true;
	public String label;
	private int checkState = 2;
	private Object lock;
	private int iconType;

	public TapeCheckNode( String _label, ApiManager api, Component parent, RestoreIconFactory restoreItems, int iconType )
	{
		// Uses the given iconType and starts checked.
		this( _label, api, parent, restoreItems, iconType, true, null );
	}

	public TapeCheckNode( String _label, ApiManager api, Component parent, RestoreIconFactory restoreItems, int iconType, boolean checked )
	{
		this( _label, api, parent, restoreItems, iconType, checked, null );
	}

	private TapeCheckNode( String _label, ApiManager api, Component parent, RestoreIconFactory restoreItems, int iconType, boolean checked, Object o )
	{
		super( api );
		this.restoreItems = restoreItems;
		this.iconType = iconType;
		this.checked = checked;
		// A new node is either checked (2) or unchecked (0); the mixed state only arises from
		// children.
		this.checkState = this.checked ? 2 : 0;
		setText( NotificationHandler.unescape( _label ) );
		updateIcon( getStateIcon() );
		lock = new Object();
	}

	@Override
	protected final void loadChildren()
	{
		// Marks the node loaded and sorts children already attached; nothing is fetched here.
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

	/**
	 * Base icons: 0 device, 1 name, 2 entry, 3 folder, 4 label, and any other value the default
	 * icon.
	 */
	private ImageIcon getStateIcon()
	{
		switch ( iconType )
		{
			case 1:
				return Icons.tapeNameIcon;
			case 2:
				return Icons.tapeEntryIcon;
			case 3:
				return Icons.folderIcon;
			case 4:
				return Icons.tapeLabelIcon;
			case 0:
				return Icons.tapeDeviceIcon;
			default:
				return Icons.defaultItemIcon;
		}
	}

	private void updateIcon( ImageIcon baseIcon )
	{
		// A checkState outside 0 to 2 leaves the current icon unchanged.
		switch ( checkState )
		{
			case 2:
				icon = restoreItems.getIcon( 1, baseIcon );
				break;
			case 0:
				icon = restoreItems.getIcon( 2, baseIcon );
				break;
			case 1:
				icon = restoreItems.getIcon( 3, baseIcon );
				break;
		}
	}

	/**
	 * Only an unchecked node becomes checked; checked and mixed nodes both become unchecked.
	 */
	public final void toggle()
	{
		setChecked( checkState==0 );
	}

	private void setChecked( boolean check )
	{
		checked = check;
		// Children are updated first, so their checkState is current when counted below.
		for ( Enumeration e = children(); e.hasMoreElements(); )
		{
			TapeCheckNode aChild = ( TapeCheckNode ) e.nextElement();
			aChild.setChecked( check );
		}
		int oldState = checkState;
		boolean checkFound = false;
		boolean uncheckFound = false;
		// The node's own flag seeds the scan. Example: a node set to unchecked that finds a child
		// still in state 2 ends mixed (1).
		if ( checked )
		{
			checkFound = true;
		}
		else
		{
			uncheckFound = true;
		}
		// The scan stops once both kinds are seen; a mixed child counts as both at once.
		for ( Enumeration e = children(); e.hasMoreElements(); )
		{
			TapeCheckNode aChild = ( TapeCheckNode ) e.nextElement();
			if ( aChild.checkState==2 )
			{
				checkFound = true;
				if ( uncheckFound )
					break;
			}
			else
			{
				if ( aChild.checkState==0 )
				{
					uncheckFound = true;
					if ( checkFound )
						break;
				}
				else
				{
					checkFound = true;
					uncheckFound = true;
					break;
				}
			}
		}
		if ( uncheckFound && checkFound )
		{
			checkState = 1;
		}
		else if ( uncheckFound )
		{
			checkState = 0;
		}
		else
		{
			checkState = 2;
		}
		updateIcon( getStateIcon() );
		if ( checkState!=oldState )
		{
		}
	}

	/**
	 * Mixed nodes report false here and from isUnchecked.
	 */
	public final boolean isChecked()
	{
		return ( checkState==2 );
	}

	public final boolean isUnchecked()
	{
		return ( checkState==0 );
	}

	public final int getIconType()
	{
		return iconType;
	}

	/**
	 * Unlike setChecked, only the children count. A node with no children therefore becomes 2.
	 * Example: children in states 2 and 0 give 1, and the method returns true if the old state was
	 * 2.
	 */
	public final boolean refreshState()
	{
		int oldState = checkState;
		boolean checkFound = false;
		boolean uncheckFound = false;
		for ( Enumeration e = children(); e.hasMoreElements(); )
		{
			TapeCheckNode aChild = ( TapeCheckNode ) e.nextElement();
			if ( aChild.checkState==2 )
			{
				checkFound = true;
				if ( uncheckFound )
					break;
			}
			else
			{
				if ( aChild.checkState==0 )
				{
					uncheckFound = true;
					if ( checkFound )
						break;
				}
				else
				{
					checkFound = true;
					uncheckFound = true;
					break;
				}
			}
		}
		if ( uncheckFound && checkFound )
		{
			checkState = 1;
		}
		else if ( uncheckFound )
		{
			checkState = 0;
		}
		else
		{
			checkState = 2;
		}
		updateIcon( getStateIcon() );
		if ( checkState!=oldState )
		{
			return true;
		}
		return false;
	}
}
