package ds.user.dialogs.newset.vmreplication;

final class HClosure14 implements java.awt.event.ActionListener
{
	HClosure14( VmrDestinationPanel vmrdestinationpanel )
	{
		super();
		owner = vmrdestinationpanel;
	}

	public final void actionPerformed( java.awt.event.ActionEvent actionevent )
	{
		// Forwards the action to the panel.
		VmrDestinationPanel.access$500( owner, actionevent );
	}

	private VmrDestinationPanel owner;
}
