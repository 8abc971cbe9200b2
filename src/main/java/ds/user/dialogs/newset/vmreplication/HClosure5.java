package ds.user.dialogs.newset.vmreplication;

final class HClosure5 implements javax.swing.event.PopupMenuListener
{
	HClosure5( VmrDestinationPanel vmrdestinationpanel )
	{
		super();
		owner = vmrdestinationpanel;
	}

	public final void popupMenuCanceled( javax.swing.event.PopupMenuEvent popupmenuevent )
	{
	}

	/**
	 * Forwards the popup close to the panel; cancel also ends in this call.
	 */
	public final void popupMenuWillBecomeInvisible( javax.swing.event.PopupMenuEvent popupmenuevent )
	{
		VmrDestinationPanel.access$1400( owner, popupmenuevent );
	}

	public final void popupMenuWillBecomeVisible( javax.swing.event.PopupMenuEvent popupmenuevent )
	{
	}

	private VmrDestinationPanel owner;
}
