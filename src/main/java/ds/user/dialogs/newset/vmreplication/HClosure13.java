package ds.user.dialogs.newset.vmreplication;

final class HClosure13 extends java.awt.event.FocusAdapter
{
	HClosure13( VmrDestinationPanel vmrdestinationpanel )
	{
		super();
		owner = vmrdestinationpanel;
	}

	public final void focusLost( java.awt.event.FocusEvent focusevent )
	{
		// Forwards the focus loss of the host field to the panel.
		VmrDestinationPanel.access$400( owner, focusevent );
	}

	private VmrDestinationPanel owner;
}
