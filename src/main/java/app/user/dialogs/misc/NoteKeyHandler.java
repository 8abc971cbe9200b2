/*
 * On each key release in the note area, asks EditUserDialog through access$500 to enforce its
 * 512-character note limit.
 */
package app.user.dialogs.misc;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class NoteKeyHandler extends KeyAdapter {
	
	private EditUserDialog td;
	
	NoteKeyHandler(EditUserDialog td) {
		this.td = td;
	}

	@Override
	public final void keyReleased(KeyEvent ke) {
		EditUserDialog.access$500(td, ke);
	}
}
