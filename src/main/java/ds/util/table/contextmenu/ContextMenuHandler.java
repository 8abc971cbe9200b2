package ds.util.table.contextmenu;

/**
 * A listener that is added to specific JComponents to provide for right-click context menu handling
 * Menu items are added as Components to the ArrayList menuItems
 */
public final class ContextMenuHandler implements java.awt.event.KeyListener, java.awt.event.MouseListener
	{
	/**
	 * List of the JMenuItems associated with the popup.
	 */
	private java.util.ArrayList menuItems = new java.util.ArrayList();
	/**
	 * The component the popup is shown on and positioned against. The key handler also checks
	 * whether it is a JTable.
	 */
	private java.awt.Component owner;

	/**
	 * AddMenuItem - adds the JMenuItem to the popup menu
	 * @param component The JMenuItem to add
	 */
	public final void addMenuItem( java.awt.Component component )
		{
		// The same Component instances are added to every popup that is built. Swing gives a
		// component only one parent, so each new popup takes the items from the one before.
		menuItems.add( component );
		}

	/**
	 * When any mouse button trigger for a popup occurs, we need to show the popup menu
	 * @param e The MouseEvent that caused the popup to appear.
	 */
	private void showPopupIfTriggered( java.awt.event.MouseEvent e )
		{
		/* Nothing to do without a mouse event */
		if( e == null )
			return;

		/* If no popup trigger just get out */
		if( !e.isPopupTrigger() )
			return;

		/* Find the container for the menu */
		java.awt.Container container = owner.getParent();
		while( !( ( container instanceof javax.swing.JDialog ) |
							 ( container instanceof javax.swing.JFrame ) ) )
			{
			container = container.getParent();
			}

		/* Build the Popup using the added items. */
		/* show the popup menu */
		javax.swing.JPopupMenu popupMenu = new javax.swing.JPopupMenu();
		// A fresh popup is built on every trigger, so items added after construction show up the
		// next time the menu opens.
		for( int i = 0; i < menuItems.size(); i++ )
			{
			popupMenu.add( ( java.awt.Component )menuItems.get( i ) );
			}
		// The coordinates are the mouse position relative to the owner, because the listener is
		// attached to the owner.
		popupMenu.show( owner, e.getX(), e.getY() );
		}

	/**
	 * Invoked when the mouse has been clicked on the Component that this listener is attached to.
	 */
	public final void mouseClicked( java.awt.event.MouseEvent e )
		{
		showPopupIfTriggered( e );
		}

	/**
	 * Invoked when a mouse button has been pressed on the Component that this listener is attached to.
	 */
	public final void mousePressed( java.awt.event.MouseEvent e )
		{
		showPopupIfTriggered( e );
		}

	/**
	 * Invoked when a mouse button has been released on the Component that this listener is attached to.
	 */
	public final void mouseReleased( java.awt.event.MouseEvent e )
		{
		showPopupIfTriggered( e );
		}

	/**
	 * Invoked when the mouse enters the Component that this listener is attached to.
	 */
	public final void mouseEntered( java.awt.event.MouseEvent e )
		{
		// Enter and exit events are normally not popup triggers, so these calls return without
		// showing anything.
		showPopupIfTriggered( e );
		}

	/**
	 * Invoked when the mouse exits the Component that this listener is attached to.
	 */
	public final void mouseExited( java.awt.event.MouseEvent e )
		{
		showPopupIfTriggered( e );
		}

	/**
	 * Invoked when a key has been pressed.
	 */
	public final void keyPressed( java.awt.event.KeyEvent e )
		{
		// Alt+Enter or the dedicated context-menu key opens the menu from the keyboard.
		if( ( ( e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER ) && ( e.isAltDown() ) ) ||
				( e.getKeyCode() == java.awt.event.KeyEvent.VK_CONTEXT_MENU ) )
			{
			/* Find the container for the menu */
			java.awt.Container container = owner.getParent();
			while( !( ( container instanceof javax.swing.JDialog ) |
								 ( container instanceof javax.swing.JFrame ) ) )
				{
				container = container.getParent();
				}

			/* Build the Popup using the added items. */
			/* show the popup menu */
			javax.swing.JPopupMenu popupMenu = new javax.swing.JPopupMenu();
			for( int i = 0; i < menuItems.size(); i++ )
				{
				popupMenu.add( ( java.awt.Component )menuItems.get( i ) );
				}

			// For a component that is not a JTable, the menu opens at the owner's top-left corner.
			int x = 0, y = 0;

			if( owner instanceof javax.swing.JTable )
				{
				javax.swing.JTable table = ( javax.swing.JTable )owner;
				int selRow = table.getSelectedRow();
				int selCol = table.getSelectedColumn();

				// The menu is anchored just below the selected cell, at its left edge.
				java.awt.Rectangle rect = table.getCellRect( selRow, selCol, false );
				x = rect.x;
				y = rect.y + rect.height;

				/* Check if the location is within the viewport so that if not we can adjust it
				 * so that the menu will appear inside the viewport.
				 */
				java.awt.Rectangle viewport = table.getVisibleRect();
				// The anchor is clamped into the visible part of the table so the menu does not
				// open off-screen. For example, with viewport x=0 and width=300, an x of 350
				// becomes 300.
				if( !viewport.contains( x, y ) )
					{
					if( x < viewport.x )
						{
						x = viewport.x;
						}
					if( x > viewport.x + viewport.width )
						{
						x = viewport.x + viewport.width;
						}
					if( y < viewport.y )
						{
						y = viewport.y;
						}
					if( y > viewport.y + viewport.height )
						{
						y = viewport.y + viewport.height;
						}
					}
				}
			popupMenu.show( owner, x, y );
			// Consuming the event stops other bindings on the component from also acting on this
			// key.
			e.consume();
			}
		}

	/**
	 * Invoked when a key has been released.
	 */
	public final void keyReleased( java.awt.event.KeyEvent e )
		{
		}


	/**
	 * Invoked when a key has been typed.
	 */
	public final void keyTyped( java.awt.event.KeyEvent e )
		{
		}

	/**
	 * Constructor to connect the popup to the component being tracked.
	 */
	public ContextMenuHandler( java.awt.Component owner )
		{
		this.owner = owner;
		}
	}
