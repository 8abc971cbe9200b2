/*
 * Table model over a list of records for a FailoverPanel, showing a 1-based row number, street,
 * orderNumber and level in four columns. Rows arrive only through setEntries, which keeps the list
 * plus a separate rowCount and fires the matching insert or delete events. Edits write columns 1
 * to 3 back into the record and store the edited row and column in the panel's selectedIndex and
 * offset. Column names live in a static list that each constructor clears and refills, so all
 * instances share the names of the latest one.
 */
package ds.user.dialogs.newset.contiuousreplication;

import app.userapi.UserRecord2;
import app.util.table.SortableTableModel;
import ds.errmsg.Messages;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

public final class VmTableModel extends SortableTableModel {

    private List vmList = new ArrayList();
    private static final List columnNames = new ArrayList();
    /**
     * One width per column, in column order.
     */
    public static final int[] columnWidths = {40, 250, 90, 130};
    private FailoverPanel wizard;

    public final UserRecord2 getEntry(int rowIndex) {
        // Rows at or past rowCount give null; a negative index throws from the list.
        if (rowIndex >= rowCount) {
            return null;
        }
        return ((UserRecord2) vmList.get(rowIndex));
    }

    @Override
    public final int getRowCount() {
        return rowCount;
    }

    @Override
    public final String getColumnName(int colIndex) {
        if (colIndex < getColumnCount()) {
            return (String) columnNames.get(colIndex);
        }
        // Returned for any column index at or past the column count.
        return "Error :(";

    }

    @Override
    public final int getColumnCount() {
        return columnNames.size();

    }

    @Override
    public final void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // Fetched first, so a bad row index throws before the panel's fields are touched.
        UserRecord2 vpr = (UserRecord2) vmList.get(rowIndex);
        wizard.selectedIndex = rowIndex;
	wizard.offset = columnIndex;

        switch (columnIndex) {
            case 1:
                vpr.street = (String) aValue;
                break;
            case 2:
                // Non-numeric text throws NumberFormatException to the caller.
                vpr.orderNumber = Integer.parseInt((String) aValue);
                break;
            case 3:
                try {
                    vpr.level = Integer.parseInt((String) aValue);
                } catch (NumberFormatException e) {
                    // Non-numeric text falls back to the panel's timeDifference, e.g. "abc" stores
                    // timeDifference.
                    vpr.level = wizard.timeDifference;
                }
                break;
        }
    }

    @Override
    public final Object getValueAt(int rowIndex, int vColIndex) {
        if (rowIndex <= rowCount && vColIndex >= 0 && vColIndex < getColumnCount()) {
            UserRecord2 vpr = (UserRecord2) vmList.get(rowIndex);
            switch (vColIndex) {
                case 0:
                    // 1-based, e.g. the first row shows 1.
                    return (rowIndex + 1);
                case 1:
                    return (String.valueOf(vpr.street));
                case 2:
                    return (String.valueOf(vpr.orderNumber));
                case 3:
                    return (String.valueOf(vpr.level));
            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * Keeps the given list itself; e.g. going from 5 to 3 rows fires rowsDeleted(3, 4) and from 3
     * to 5 rowsInserted(3, 4), followed in every case by a full data-changed event.
     */
    public final void setEntries(ArrayList rows) {
        int oldRowCount= rowCount;
        
        rowCount= rows.size();
        vmList = rows;
        
        if (rowCount < oldRowCount) {
            fireTableRowsDeleted(rowCount, oldRowCount - 1);
        }
        if (rowCount > oldRowCount) {
            fireTableRowsInserted(oldRowCount, rowCount - 1);
        }
        
        fireTableDataChanged();
    }

    private int rowCount= 0;
    /**
     * Column 2 reports JComboBox, so the table looks up its default renderer for that class;
     * getColumnClass throws for any index past 3.
     */
    private Class[] columnClasses = new Class[]{long.class, String.class, JComboBox.class, long.class};

    @Override
    public final Class getColumnClass(int vColIndex) {
        return columnClasses[vColIndex];
    }

    @Override
    public final boolean isCellEditable(int rowIndex, int columnIndex) {
        // Throws for a row outside the list before the column is checked.
        vmList.get(rowIndex);
        switch (columnIndex) {
            case 2:
                return true; //priority
            case 3:
                return true; //duration
        }
        return false;
    }
    
    public VmTableModel(FailoverPanel parent) {
        this.wizard = parent;
        // The list is static, so this refills the names every existing model shows.
        columnNames.clear();
        columnNames.add(Messages.getString(
                "dialogs.newset.contiuousreplication.selectdatastore.number"));
        columnNames.add(Messages.getString(
                "dialogs.newset.contiuousreplication.failoverconfiguration.vms"));
        columnNames.add(Messages.getString(
                "dialogs.newset.contiuousreplication.failoverconfiguration.priority"));
        columnNames.add(Messages.getString(
                "dialogs.newset.contiuousreplication.failoverconfiguration.duration"));
    }
}
