package ds.user.dialogs.newset.vmreplication;

final class HClosure17 extends java.awt.event.MouseAdapter
{
	HClosure17( VmrDestinationPanel vmrdestinationpanel )
	{
		super();
		owner = vmrdestinationpanel;
	}

	public final void mouseClicked( java.awt.event.MouseEvent mouseevent )
	{
		// Forwards every mouse click to the panel.
		VmrDestinationPanel.access$800( owner, mouseevent );
	}

	private VmrDestinationPanel owner;
}
