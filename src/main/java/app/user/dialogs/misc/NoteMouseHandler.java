/*
 * On each mouse release in the note area, asks EditUserDialog through access$400 to enforce its
 * 512-character note limit.
 */
package app.user.dialogs.misc;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class NoteMouseHandler extends MouseAdapter {
	
	private EditUserDialog td;
	
	NoteMouseHandler(EditUserDialog td) {
		this.td = td;
	}

	@Override
	public final void mouseReleased(MouseEvent me) {
		EditUserDialog.access$400(td, me);
	}
}
