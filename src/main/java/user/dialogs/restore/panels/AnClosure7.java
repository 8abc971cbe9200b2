/*
 * Stops the table's edit and passes the selected row, its column 1 text and the host editor's
 * value to access$900. It returns early when no row is selected, the value is null or blank,
 * column 1 is empty, or the table is not editing.
 */
package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the edited value when it differs from the one in column 4 of the selected row
 * and the row has a value in column 1.
 */
final class AnClosure7 implements ActionListener {
    private RestoreLocationPanel9 owner;
    AnClosure7(RestoreLocationPanel9 owner) {
        this.owner = owner;
    }
    @Override
    public final void actionPerformed(java.awt.event.ActionEvent event) {
        int row;
        String newValue = null;
        String oldValue = null;
        String path = null;
        
        if((row = owner.locationTable.getSelectedRow()) < 0) return;
        if (owner.hostEditor.getCellEditorValue() == null) return;
        
        if (owner.locationTable.getValueAt(row, 1) != null)
            path = owner.locationTable.getValueAt(row, 1).toString();
        
        newValue = owner.hostEditor.getCellEditorValue().toString();
        if (owner.locationTable.getValueAt(row, 4) != null)
            oldValue = owner.locationTable.getValueAt(row, 4).toString();
        // The value is trimmed and case is ignored, so " Host1 " against "host1" counts as
        // unchanged and nothing happens. A null in column 4 never matches. The untrimmed value is
        // what gets passed on.
        if (newValue.trim().length() == 0 || newValue.trim().equalsIgnoreCase(oldValue) || path == null) return;
        if (owner.locationTable.isEditing() != true) return;
        
        owner.stopEditing();
        RestoreLocationPanel9.access$900(owner, row, path, newValue);
    }
}
