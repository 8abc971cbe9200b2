/*
 * Mouse listener that passes each click event, with its owning panel, to
 * VMDestinationPanel.access$800; other mouse events do nothing.
 */
package ds.user.dialogs.newset.vmreplication;

final class AbClosure11 extends java.awt.event.MouseAdapter
{

	AbClosure11( VMDestinationPanel vmdestinationpanel )
	{
		super();
		owner = vmdestinationpanel;
	}

	public final void mouseClicked( java.awt.event.MouseEvent mouseevent )
	{
		VMDestinationPanel.access$800( owner, mouseevent );
	}

	private VMDestinationPanel owner;
}
