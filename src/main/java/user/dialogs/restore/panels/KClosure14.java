/*
 * Action handler for the path editor of the location table. When a row is selected and the typed
 * path is new, it stops editing and turns the text into a ComponentRecord through access$300. If
 * no record comes back, or the record is refused, it blanks columns 2 to 4 and marks the row
 * invalid. Otherwise it applies the record to the row, sets column 3 to a backslash and refreshes
 * the panel's fields.
 */
package user.dialogs.restore.panels;

import app.userapi.ComponentRecord;
import ds.errmsg.Dialogs;
import ds.errmsg.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class KClosure14 implements ActionListener {
	private ItemLocationPanel panel;
	
    KClosure14(ItemLocationPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent paramActionEvent) {
        int selectedRow = panel.table.getSelectedRow();
        if (selectedRow < 0) {
        	return;
        }
        Object obj = panel.pathEditor.getCellEditorValue();
        if (obj == null) {
        	return;
        }
        String str1 = obj.toString();
        String str2 = panel.table.getValueAt(selectedRow, 2) == null ? null : panel.table.getValueAt(
			selectedRow, 2).toString();
        // Blank input counts as no change, and so does text that matches column 2 ignoring case
        // after the input is trimmed; for example " d: " against "D:" returns early. Only the
        // input is trimmed, not the stored value.
        if ((str1.trim().length() == 0) || (str1.trim().equalsIgnoreCase(str2))) {
        	return;
        }
        // The handler acts only while the table is still editing, and stopEditing is reached only
        // after every check above has passed.
        if (!panel.table.isEditing()) {
        	return;
        }
        panel.stopEditing();
        // The typed path, the row entry's type and true are passed together. A null result clears
        // columns 2, 3 and 4, repaints just that row and marks it invalid.
        ComponentRecord localComponentRecord = ItemLocationPanel.access$300(panel, str1, panel.tableModel
			.getEntry(selectedRow).type, true);
        if (localComponentRecord == null) {
          panel.tableModel.setValueAt("", selectedRow, 2);
          panel.tableModel.setValueAt("", selectedRow, 3);
          panel.tableModel.setValueAt("", selectedRow, 4);
          panel.tableModel.fireTableRowsUpdated(selectedRow, selectedRow);
          panel.markRowInvalid();
          return;
        }
        // When destType is 5, a target whose file system name contains "FAT" is refused with a
        // message and the row is cleared.
        if ((panel.options.destType == 5) && (localComponentRecord.fileSystem.indexOf("FAT") >= 0)) {
          Dialogs.showMessage(panel.parentComponent, Messages
		  		.getString("dialogs.restore.panel.SelectFilesLocation.NotSupportPermissions"));
          panel.tableModel.setValueAt("", selectedRow, 2);
          panel.tableModel.setValueAt("", selectedRow, 3);
          panel.tableModel.setValueAt("", selectedRow, 4);
          panel.tableModel.fireTableRowsUpdated(selectedRow, selectedRow);
          panel.markRowInvalid();
          return;
        }
        
		panel.applyRecord(selectedRow, localComponentRecord);
		if (selectedRow >= 0) {
			// After applyRecord, column 3 is set to a single backslash, and only that cell is
			// repainted before the fields are refreshed.
			panel.tableModel.setValueAt("\\", selectedRow, 3);
			panel.tableModel.fireTableCellUpdated(selectedRow, 3);
		}
        panel.updateFields();
    }
}
