package ds.user.dialogs.newset.vmreplication;

final class HClosure9 implements java.awt.event.ActionListener
{
	HClosure9( VmrDestinationPanel vmrdestinationpanel )
	{
		super();
		owner = vmrdestinationpanel;
	}

	public final void actionPerformed( java.awt.event.ActionEvent actionevent )
	{
		// Forwards the action to the panel.
		VmrDestinationPanel.access$1800( owner, actionevent );
	}

	private VmrDestinationPanel owner;
}
