/*
 * Focus listener that passes each focus-lost event, with its owning panel, to
 * VMDestinationPanel.access$600; focus-gained events do nothing.
 */
package ds.user.dialogs.newset.vmreplication;

final class AbClosure9 extends java.awt.event.FocusAdapter
{

	AbClosure9( VMDestinationPanel vmdestinationpanel )
	{
		super();
		owner = vmdestinationpanel;
	}

	public final void focusLost( java.awt.event.FocusEvent focusevent )
	{
		VMDestinationPanel.access$600( owner, focusevent );
	}

	private VMDestinationPanel owner;
}
