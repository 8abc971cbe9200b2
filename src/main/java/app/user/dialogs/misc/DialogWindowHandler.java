/*
 * Routes window events of an EditUserDialog: opening goes to access$100, which takes no action,
 * and closing goes to access$000, which sets result 0 and disposes the dialog.
 */
package app.user.dialogs.misc;

final class DialogWindowHandler extends java.awt.event.WindowAdapter {
	
	private EditUserDialog td;
	
	DialogWindowHandler(EditUserDialog td) {
		this.td = td;
	}
	
	@Override
    public final void windowOpened(java.awt.event.WindowEvent evt) {
		EditUserDialog.access$100(td, evt);
	}

	@Override
    public final void windowClosing(java.awt.event.WindowEvent evt) {
		EditUserDialog.access$000(td, evt);
	}
}
