/*
 * Key listener that passes each key-press event, with its owning panel, to
 * VMDestinationPanel.access$900; key releases and typed keys do nothing.
 */
package ds.user.dialogs.newset.vmreplication;

final class AbClosure12 extends java.awt.event.KeyAdapter
{

	AbClosure12( VMDestinationPanel vmdestinationpanel )
	{
		super();
		owner = vmdestinationpanel;
	}

	public final void keyPressed( java.awt.event.KeyEvent keyevent )
	{
		VMDestinationPanel.access$900( owner, keyevent );
	}

	private VMDestinationPanel owner;
}
