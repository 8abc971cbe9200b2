/*
 * Action listener that forwards every action event from its component, together with its owning
 * panel, to VMDestinationPanel.access$1000.
 */
package ds.user.dialogs.newset.vmreplication;

final class AbClosure2 implements java.awt.event.ActionListener
{

	AbClosure2( VMDestinationPanel vmdestinationpanel )
	{
		super();
		owner = vmdestinationpanel;
	}

	public final void actionPerformed( java.awt.event.ActionEvent actionevent )
	{
		VMDestinationPanel.access$1000( owner, actionevent );
	}

	private VMDestinationPanel owner;
}
