/*
 * Action listener that commits a path typed into the selected location row. It skips blank or
 * unchanged text, ends editing, and looks the text up through access$200. It then either blanks
 * columns 2 to 4 or marks column 3 and resolves the rows.
 */
package user.dialogs.restore.panels;

import app.userapi.ComponentRecord;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RestoreTablePanelValueListener implements ActionListener {

	private EmailLocationPanel owner;

	RestoreTablePanelValueListener(EmailLocationPanel panel) {
		owner = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		// Get row
		int row = owner.locationTable.getSelectedRow();
		// Check if we can continue
		if (row < 0) {
			return;
		}
		// Get value
		if (owner.pathEditor.getCellEditorValue() == null) {
			return;
		}

		// Get text
		String txt = owner.pathEditor.getCellEditorValue().toString();

		// Get old
		String old = owner.locationTable.getValueAt(row, 2) == null ? null : owner.locationTable.getValueAt(row, 2)
				.toString();
		// Compare
		if (txt.trim().length() == 0 || txt.trim().equalsIgnoreCase(old)) {
			// Only the new text is trimmed, and case is ignored, so an old value of \Mail and a
			// typed value of " \mail " count as unchanged and nothing happens.
			return;
		}

		// Check editing
		if (!owner.locationTable.isEditing()) {
			return;
		}

		// The flag set through access$100 is true only while stopEditing runs.
		EmailLocationPanel.access$100(owner, true);

		// Stop any edits
		owner.stopEditing();

		EmailLocationPanel.access$100(owner, false);

		// Find
		ComponentRecord mc = EmailLocationPanel.access$200(owner, txt);

		// Set items
		if (mc == null) {
			// With no record found, columns 2 to 4 are emptied and the preview is refreshed in
			// place of resolving rows.
			owner.locationModel.setValueAt("", row, 2);
			owner.locationModel.setValueAt("", row, 3);
			owner.locationModel.setValueAt("", row, 4);
			owner.locationModel.fireTableRowsUpdated(row, row);
			owner.updatePreview();
			return;
		}
		// Update, if any
		if (row >= 0) {
			owner.locationModel.setValueAt("\\", row, 3);
			// Update row
			owner.locationModel.fireTableCellUpdated(row, 3);
		}

		// Resolve locations
		owner.resolveRows();

	}

}
