/*
 * Action listener that forwards every action event from its component, together with its owning
 * dialog, to VmrLocationDialog.access$1000.
 */
package ds.user.dialogs.newset.vmreplication;

final class AcClosure2 implements java.awt.event.ActionListener
{

	AcClosure2( VmrLocationDialog vmrlocationdialog )
	{
		super();
		owner = vmrlocationdialog;
	}

	public final void actionPerformed( java.awt.event.ActionEvent actionevent )
	{
		VmrLocationDialog.access$1000( owner, actionevent );
	}

	private VmrLocationDialog owner;
}
