/*
 * Supplies a Swing table of failover rows, one per UserRecord2, showing a 1-based row number and
 * the string forms of each record's platform, orderNumber and level. The list and its row count
 * are replaced together through setEntries, which fires row and data events so the attached table
 * refreshes. Column headers are localized message strings held in a static list that the
 * constructor rebuilds. No cell can be edited.
 */
package ds.user.dialogs.newset.contiuousreplication;

import app.userapi.UserRecord2;

import app.util.table.SortableTableModel;

import ds.errmsg.Messages;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

/**
 * Table model for the failover configuration of the VMs in a continuous replication.
 */
@SuppressWarnings("unchecked")
public final class FailoverVmTableModel extends SortableTableModel {
    /**
     * Raw list of UserRecord2 rows, swapped wholesale by setEntries; its size is mirrored in
     * rowCount, which getRowCount and getValueAt rely on.
     */
    private List entries = new ArrayList();
    /**
     * Static, so all instances share one header list; each constructor call clears and refills it
     * with the same four messages.
     */
    private static final List columnNames = new ArrayList();


    /**
     * Widths for the four columns, in column order.
     */
    public static final int[] columnWidths = {40, 310, 80, 130};

    private int rowCount = 0;
    private Class[] columnClasses = {
            long.class,
            String.class,
            JComboBox.class,
            long.class};

    @Override
    public final int getRowCount() {
        return rowCount;
    }

    @Override
    public final String getColumnName(int column) {
        if (column < getColumnCount()) {
            return (String) columnNames.get(column);
        } else {
            return "Error :(";
        }
    }

    @Override
    public final int getColumnCount() {
        return columnNames.size();
    }

    @Override
    public final Object getValueAt(int row, int column) {
        // Out-of-range rows and columns yield null instead of reading the list.
        if (row >= rowCount || column < 0 || column >= getColumnCount()) {
            return null;
        }

        UserRecord2 p = (UserRecord2) entries.get(row);
        switch (column) {
            // Row index 0 is shown as 1.
            case 0:return row + 1;
            case 1:return String.valueOf(p.platform);
            case 2:return String.valueOf(p.orderNumber);
            case 3:return String.valueOf(p.level);
        }
        return null;
    }

    public final void setEntries(final ArrayList userList) {
        // Example: replacing 5 rows with 3 fires a delete of rows 3 to 4, and replacing 3 with 5
        // fires an insert of rows 3 to 4; a full data-changed event follows either way.
        int prevCount = rowCount;
        rowCount = userList.size();
        this.entries = userList;
        if (rowCount < prevCount) {
            fireTableRowsDeleted(rowCount, prevCount - 1);
        }
        if (rowCount > prevCount) {
            fireTableRowsInserted(prevCount, rowCount - 1);
        }
        fireTableDataChanged();
    }

    @Override
    public final Class getColumnClass(int col) {
        return columnClasses[col];
    }

    @Override
    public final boolean isCellEditable(int row, int col) {
        entries.get(row);

        return false;
    }

    public FailoverVmTableModel(ContinuousReplicationFailbackDialog dialog) {
        columnNames.clear();
        columnNames.add(Messages.getString("dialogs.newset.contiuousreplication.selectdatastore.number"));
        columnNames.add(Messages.getString("dialogs.newset.contiuousreplication.failoverconfiguration.vms"));
        columnNames.add(Messages.getString("dialogs.newset.contiuousreplication.failoverconfiguration.priority"));
        columnNames.add(Messages.getString("dialogs.newset.contiuousreplication.failoverconfiguration.duration"));
    }
}
