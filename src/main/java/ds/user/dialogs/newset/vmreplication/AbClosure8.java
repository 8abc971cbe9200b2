/*
 * Focus listener that passes each focus-lost event, with its owning panel, to
 * VMDestinationPanel.access$500; focus-gained events do nothing.
 */
package ds.user.dialogs.newset.vmreplication;

final class AbClosure8 extends java.awt.event.FocusAdapter
{

	AbClosure8( VMDestinationPanel vmdestinationpanel )
	{
		super();
		owner = vmdestinationpanel;
	}

	public final void focusLost( java.awt.event.FocusEvent focusevent )
	{
		VMDestinationPanel.access$500( owner, focusevent );
	}

	private VMDestinationPanel owner;
}
