/*
 * Action listener that forwards every action event from its component, together with its owning
 * dialog, to VmrLocationDialog.access$800.
 */
package ds.user.dialogs.newset.vmreplication;

final class AcClosure9 implements java.awt.event.ActionListener
{

	AcClosure9( VmrLocationDialog vmrlocationdialog )
	{
		super();
		owner = vmrlocationdialog;
	}

	public final void actionPerformed( java.awt.event.ActionEvent actionevent )
	{
		VmrLocationDialog.access$800( owner, actionevent );
	}

	private VmrLocationDialog owner;
}
