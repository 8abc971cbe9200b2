/*
 * Cell editor listener for an EmailLocationPanel: a cancelled edit is ignored, while each stopped
 * edit makes the panel run fixLeadingSlash on its table.
 */
package user.dialogs.restore.panels;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

final class RestoreTablePanelEditListener implements CellEditorListener {

	private EmailLocationPanel owner;

	RestoreTablePanelEditListener(EmailLocationPanel panel) {
		owner = panel;
	}

	@Override
	public final void editingCanceled(ChangeEvent event) {
	}

	@Override
	public final void editingStopped(ChangeEvent event) {

		// Fix leading slash
		owner.fixLeadingSlash();
	}

}
