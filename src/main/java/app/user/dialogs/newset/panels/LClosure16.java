/*
 * Hands each caret update to the panel through the static PermissionDirFilesPanel.access$400,
 * passing the caret event along without looking at it.
 */
package app.user.dialogs.newset.panels;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Forwards caret updates to the panel.
 */
final class LClosure16 implements CaretListener {
	
	private PermissionDirFilesPanel panel;

	LClosure16(PermissionDirFilesPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void caretUpdate(CaretEvent arg0) {
		PermissionDirFilesPanel.access$400(panel, arg0);
		
	}
}
