package ds.user.dialogs.newset.vmreplication;

final class HClosure18 implements java.awt.event.ItemListener
{
	HClosure18( VmrDestinationPanel vmrdestinationpanel )
	{
		super();
		owner = vmrdestinationpanel;
	}

	public final void itemStateChanged( java.awt.event.ItemEvent itemevent )
	{
		// Forwards every item change to the panel.
		VmrDestinationPanel.access$900( owner, itemevent );
	}

	private VmrDestinationPanel owner;
}
