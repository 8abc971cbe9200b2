/*
 * Routes each Cancel action to EditUserDialog.access$300, which sets the dialog's result to 0,
 * then hides and disposes it.
 */
package app.user.dialogs.misc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener implements ActionListener {
	
	private EditUserDialog td;
	
	CancelListener(EditUserDialog td) {
		this.td = td;
	}

	@Override
    public final void actionPerformed(ActionEvent evt) {
		EditUserDialog.access$300(td, evt);
	}
}
