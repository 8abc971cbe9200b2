/*
 * Stops the table's edit and passes the selected row and the data center editor's value to
 * access$700. It returns early when no row is selected, the value is null or blank, or the table
 * is not editing.
 */
package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the edited value when it differs from the one in column 2 of the selected row.
 */
final class AnClosure6 implements ActionListener {
    private RestoreLocationPanel9 owner;
    AnClosure6(RestoreLocationPanel9 owner) {
        this.owner = owner;
    }
    @Override
    public final void actionPerformed(java.awt.event.ActionEvent event) {
        String newValue = null;
        String oldValue = null;
        int row;
        if ((row = owner.locationTable.getSelectedRow()) < 0) return;
        if (owner.dataCenterEditor.getCellEditorValue() == null) return;
        newValue = owner.dataCenterEditor.getCellEditorValue().toString();
        if (owner.locationTable.getValueAt(row, 2) != null)
        	oldValue = owner.locationTable.getValueAt(row, 2).toString();
        // Blank values, and values equal to column 2 after trimming and ignoring case, are
        // rejected; a null old value matches nothing. The untrimmed text is what gets passed on.
        if (newValue.trim().length() == 0 || newValue.trim().equalsIgnoreCase(oldValue)) return;
        if (owner.locationTable.isEditing() != true) return;
        
        owner.stopEditing();
        RestoreLocationPanel9.access$700(owner, row, newValue);
    }
}
