package ds.user.dialogs.newset.vmreplication;

final class HClosure15 extends java.awt.event.KeyAdapter
{
	HClosure15( VmrDestinationPanel vmrdestinationpanel )
	{
		super();
		owner = vmrdestinationpanel;
	}

	public final void keyReleased( java.awt.event.KeyEvent keyevent )
	{
		// Forwards each key release to the panel, once the field holds the new text.
		VmrDestinationPanel.access$600( owner, keyevent );
	}

	private VmrDestinationPanel owner;
}
