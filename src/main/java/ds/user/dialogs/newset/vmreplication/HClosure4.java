package ds.user.dialogs.newset.vmreplication;

final class HClosure4 extends java.awt.event.MouseAdapter
{
	HClosure4( VmrDestinationPanel vmrdestinationpanel )
	{
		super();
		owner = vmrdestinationpanel;
	}

	public final void mouseClicked( java.awt.event.MouseEvent mouseevent )
	{
		// Forwards every mouse click to the panel.
		VmrDestinationPanel.access$1300( owner, mouseevent );
	}

	private VmrDestinationPanel owner;
}
