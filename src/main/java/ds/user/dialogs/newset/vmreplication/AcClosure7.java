/*
 * Action listener that forwards every action event from its component, together with its owning
 * dialog, to VmrLocationDialog.access$600.
 */
package ds.user.dialogs.newset.vmreplication;

final class AcClosure7 implements java.awt.event.ActionListener
{

	AcClosure7( VmrLocationDialog vmrlocationdialog )
	{
		super();
		owner = vmrlocationdialog;
	}

	public final void actionPerformed( java.awt.event.ActionEvent actionevent )
	{
		VmrLocationDialog.access$600( owner, actionevent );
	}

	private VmrLocationDialog owner;
}
