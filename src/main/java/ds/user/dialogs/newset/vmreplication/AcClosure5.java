/*
 * Action listener that forwards every action event from its component, together with its owning
 * dialog, to VmrLocationDialog.access$400.
 */
package ds.user.dialogs.newset.vmreplication;

final class AcClosure5 implements java.awt.event.ActionListener
{

	AcClosure5( VmrLocationDialog vmrlocationdialog )
	{
		super();
		owner = vmrlocationdialog;
	}

	public final void actionPerformed( java.awt.event.ActionEvent actionevent )
	{
		VmrLocationDialog.access$400( owner, actionevent );
	}

	private VmrLocationDialog owner;
}
