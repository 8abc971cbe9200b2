/*
 * Table for a FailoverPanel that picks editors and renderers per cell: column 2 gets a choice
 * editor and renderer built from the panel's choices, column 3 a fresh EllipsisTextRenderer, and
 * other columns their own column's ones. Asking for any editor also stores the row in the panel's
 * editingRow.
 */
package ds.user.dialogs.newset.contiuousreplication;

import app.userapi.UserRecord2;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

final class ReplicationTable extends JTable {

    public ReplicationTable(final FailoverPanel parent) {
        this.wizard = parent;
    }

    @Override
    public final TableCellEditor getCellEditor(int rowIndex, int vColIndex) {
        TableCellEditor tmpEditor = null;
        TableColumn tableColumn = getColumnModel().getColumn(vColIndex);
        tmpEditor = tableColumn.getCellEditor();
	// Stored on every editor lookup, whatever the column.
	wizard.editingRow = rowIndex;
        
        if (tmpEditor == null && vColIndex == 3) {
            tmpEditor = tableColumn.getCellEditor();
        }
        
        UserRecord2 recordAtRow = wizard.tableModel.getEntry(rowIndex);

        if (vColIndex == 2) {
            // Choices are filled lazily, only when the list exists and is empty; a null list is
            // left null.
            if (wizard.choices != null && wizard.choices.size() == 0) {
                wizard.fillChoices(wizard.choices);
            }
            // A new editor is built on every call, so it always reflects the current choices.
            tmpEditor = new ReplicationCellEditor(wizard.toStringArray(wizard
                    .choices));
        }
        
        return tmpEditor;
    }

    @Override
    public final TableCellRenderer getCellRenderer(int rowIndex, int vColIndex) {
        TableCellRenderer tmpRenderer = null;
        TableColumn tableColumn = getColumnModel().getColumn(vColIndex);

        if ((tmpRenderer = tableColumn.getCellRenderer()) == null) {
            // Falls back to the default renderer for the column's class.
            tmpRenderer = getDefaultRenderer(getColumnClass(vColIndex));
        }
        
        UserRecord2 recordAtRow = wizard.tableModel.getEntry(rowIndex);

        if (vColIndex == 2) {
            tmpRenderer = wizard.createEditor(wizard.toStringArray(wizard.choices), FailoverPanel
                    .access$300(wizard, recordAtRow, wizard.choices, 2));
        } else if (vColIndex == 3) {
            // The renderer starts with the record's level as text; its render method then replaces
            // that with the cell value.
            tmpRenderer = new EllipsisTextRenderer(wizard, Long
                    .toString(recordAtRow.level));
        }
        return tmpRenderer;
    }
    private FailoverPanel wizard;
}
