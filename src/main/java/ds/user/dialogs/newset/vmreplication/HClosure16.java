package ds.user.dialogs.newset.vmreplication;

final class HClosure16 extends java.awt.event.KeyAdapter
{
	HClosure16( VmrDestinationPanel vmrdestinationpanel )
	{
		super();
		owner = vmrdestinationpanel;
	}

	public final void keyReleased( java.awt.event.KeyEvent keyevent )
	{
		// Forwards each key release to the panel, once the field holds the new text.
		VmrDestinationPanel.access$700( owner, keyevent );
	}

	private VmrDestinationPanel owner;
}
