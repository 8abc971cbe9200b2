/*
 * Popup menu listener that reacts only when a popup is about to hide, passing that event and its
 * owning panel to VMDestinationPanel.access$1100; cancel and about-to-show notifications do
 * nothing.
 */
package ds.user.dialogs.newset.vmreplication;

final class AbClosure3 implements javax.swing.event.PopupMenuListener
{

	AbClosure3( VMDestinationPanel vmdestinationpanel )
	{
		super();
		owner = vmdestinationpanel;
	}

	public final void popupMenuCanceled( javax.swing.event.PopupMenuEvent popupmenuevent )
	{
	}

	public final void popupMenuWillBecomeInvisible( javax.swing.event.PopupMenuEvent popupmenuevent )
	{
		VMDestinationPanel.access$1100( owner, popupmenuevent );
	}

	public final void popupMenuWillBecomeVisible( javax.swing.event.PopupMenuEvent popupmenuevent )
	{
	}

	private VMDestinationPanel owner;
}
