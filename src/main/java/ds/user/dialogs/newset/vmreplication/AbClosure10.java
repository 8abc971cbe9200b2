/*
 * Focus listener that passes each focus-lost event, with its owning panel, to
 * VMDestinationPanel.access$700; focus-gained events do nothing.
 */
package ds.user.dialogs.newset.vmreplication;

final class AbClosure10 extends java.awt.event.FocusAdapter
{

	AbClosure10( VMDestinationPanel vmdestinationpanel )
	{
		super();
		owner = vmdestinationpanel;
	}

	public final void focusLost( java.awt.event.FocusEvent focusevent )
	{
		VMDestinationPanel.access$700( owner, focusevent );
	}

	private VMDestinationPanel owner;
}
