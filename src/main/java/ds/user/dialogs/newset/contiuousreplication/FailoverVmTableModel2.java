/*
 * Read-only Swing table model listing UserRecord2 entries in four columns: a 1-based row number,
 * then platform, orderNumber and level as text. setRows swaps in a new list and fires insert or
 * delete events for the change in size, then a full data-changed event. getRowCount reports the
 * size cached at that call. Column headers come from Messages and live in a static list that each
 * constructor call clears and refills.
 */
package ds.user.dialogs.newset.contiuousreplication;

import ds.errmsg.Messages;
import app.userapi.UserRecord2;
import app.util.table.SortableTableModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

public final class FailoverVmTableModel2 extends SortableTableModel {
    private List rows = new ArrayList();
    /**
     * Shared by all instances, so building a new model refills the headers every other instance
     * returns.
     */
    private static final List columnNames = new ArrayList();
    /**
     * Four entries, one per column in column order.
     */
    public static final int[] columnWidths = new int[]{40, 310, 80, 130};
    private int rowCount;
    private Class[] columnClasses;

    public final int getRowCount() {
        return this.rowCount;
    }

    public final String getColumnName(int column) {
        if (column < this.getColumnCount()) {
            return (String)columnNames.get(column);
        } else {
            return "Error :(";
        }
    }

    public final int getColumnCount() {
        return columnNames.size();
    }

    public final Object getValueAt(int row, int column) {
        if (row <= this.rowCount && column >= 0 && column < this.getColumnCount()) {
            UserRecord2 record = (UserRecord2)this.rows.get(row);
            switch (column) {
                case 0:
                    // Row numbers start at 1, so row 0 shows 1.
                    return row + 1;
                case 1:
                    return String.valueOf(record.platform);
                case 2:
                    return String.valueOf(record.orderNumber);
                case 3:
                    return String.valueOf(record.level);
                default:
                    return null;
            }
        } else {
            return null;
        }
    }

    public final void setRows(ArrayList rows) {
        // Example: shrinking from 5 rows to 3 fires a delete of rows 3 to 4, and growing from 2 to
        // 6 fires an insert of rows 2 to 5.
        int oldRowCount = this.rowCount;
        this.rowCount = rows.size();
        // The list is kept by reference, so later changes to it are not counted until setRows is
        // called again.
        this.rows = rows;
        if (this.rowCount < oldRowCount) {
            this.fireTableRowsDeleted(this.rowCount, oldRowCount - 1);
        }

        if (this.rowCount > oldRowCount) {
            this.fireTableRowsInserted(oldRowCount, this.rowCount - 1);
        }

        this.fireTableDataChanged();
    }

    public final Class getColumnClass(int column) {
        return this.columnClasses[column];
    }

    public final boolean isCellEditable(int row, int column) {
        this.rows.get(row);
        return false;
    }

    public FailoverVmTableModel2(ContinuousReplicationFailoverDialog table) {
        this.rowCount = 0;
        this.columnClasses = new Class[]{Long.TYPE, String.class, JComboBox.class, Long.TYPE};
        columnNames.clear();
        columnNames.add(Messages.getString("dialogs.newset.contiuousreplication.selectdatastore.number"));
        columnNames.add(Messages.getString("dialogs.newset.contiuousreplication.failoverconfiguration.vms"));
        columnNames.add(Messages.getString("dialogs.newset.contiuousreplication.failoverconfiguration.priority"));
        columnNames.add(Messages.getString("dialogs.newset.contiuousreplication.failoverconfiguration.duration"));
    }
}
