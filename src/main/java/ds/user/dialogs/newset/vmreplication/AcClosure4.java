/*
 * Input method listener that forwards caret position changes, with the owning dialog, to
 * VmrLocationDialog.access$300; composed-text changes do nothing.
 */
package ds.user.dialogs.newset.vmreplication;

final class AcClosure4 implements java.awt.event.InputMethodListener
{

	AcClosure4( VmrLocationDialog vmrlocationdialog )
	{
		super();
		owner = vmrlocationdialog;
	}

	public final void inputMethodTextChanged( java.awt.event.InputMethodEvent inputmethodevent )
	{
	}

	public final void caretPositionChanged( java.awt.event.InputMethodEvent inputmethodevent )
	{
		VmrLocationDialog.access$300( owner, inputmethodevent );
	}

	private VmrLocationDialog owner;
}
