/*
 * Sends each OK action to EditUserDialog.access$200, which rejects an empty user name and
 * otherwise sets result 1 and disposes the dialog.
 */
package app.user.dialogs.misc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkListener implements ActionListener {
	
	private EditUserDialog td;
	
	OkListener(EditUserDialog td) {
		this.td = td;
	}

	@Override
    public final void actionPerformed(ActionEvent evt) {
		EditUserDialog.access$200(td, evt);
	}
}
