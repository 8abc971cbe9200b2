/*
 * Serves a read-only four-column table of UserRecord2 rows for the failover frame. It shows a
 * 1-based row number, then each record's platform, orderNumber and level as text. setRows swaps in
 * the given list and fires row-count events. Column names sit in a static list that each
 * constructor call clears and refills.
 */
package ds.user.dialogs.newset.contiuousreplication;

import ds.errmsg.Messages;
import app.userapi.UserRecord2;

import app.util.table.SortableTableModel;

import java.util.ArrayList;
import java.util.List;

public final class TestFailoverTableModel extends SortableTableModel {

    //~ Instance fields ----------------------------------------------------------------------------------------------------------------
    private List rows = new ArrayList();
    /**
     * Shared by every instance; its size gives the column count of four.
     */
    private static final List columnNames = new ArrayList();
    /**
     * Preferred widths for columns 0 to 3, read by the frame when it sets up the table.
     */
    public final static int[] columnWidths = new int[]{
        40, 210, 210, 150
    };

    //~ Methods ------------------------------------------------------------------------------------------------------------------------
    @Override
    public final int getRowCount() {
        return rowCount;
    }

    @Override
    public final String getColumnName(final int column) {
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
    public final Object getValueAt(final int row, final int col) {
        if (row > rowCount) {
            return null;
        }
        if (col < 0 || col >= getColumnCount()) {
            return null;
        }

        UserRecord2 accnt = (UserRecord2) rows.get(row);
        switch (col) {
            case 0: // sessionNumber
                // Row 0 shows 1; the number follows the model index, not the record.
                return (row + 1);
            case 1: // vms
                return String.valueOf(accnt.platform);
            case 2: // tempvms
                return String.valueOf(accnt.orderNumber);
            case 3: // status
                return String.valueOf(accnt.level);
            default:
                return null;
        }
    }

    /***
     * Меняет содержимое таблицы на то, что приходит в параметре
     */
    public final void setRows(ArrayList accounts) {
        int oldRowCount = rowCount;
        rowCount = accounts.size();
        // The caller's list is held itself. The frame passes the same list on every refresh, so
        // the old and new counts come from rowCount, not from the list.
        rows = accounts;

        // Something happen: accounts deleted
        if (rowCount < oldRowCount) {
            // Going from 4 rows to 1 reports rows 1 to 3 deleted; the final fireTableDataChanged
            // then covers changed values too.
            this.fireTableRowsDeleted(rowCount, oldRowCount - 1);
        }

        // Inserted
        if (rowCount > oldRowCount) {
            this.fireTableRowsInserted(oldRowCount, rowCount - 1);
        }

        // Or updated
        this.fireTableDataChanged();
    }

    @Override
    public final Class getColumnClass(int columnIndex) {
        return columnClasses[columnIndex];
    }

    @Override
    public final boolean isCellEditable(int row, int column) {
        UserRecord2 V = (UserRecord2) rows.get(row);
        // Every column, including the ones listed, is read-only.
        switch (column) {
            // Обрабатываем редактирование ячеек
            case 1:
                return (false);
            case 2:
                return (false);
            case 3:
                return (false);
            default:
                return (false);
        }
    }
    private int rowCount = 0;
    private Class[] columnClasses = new Class[]{long.class,// #
        String.class, // vms
        String.class, // tempvms
        long.class // status
    };

    /*
     *  Constructor.
     */
    public TestFailoverTableModel(TestFailoverFrame owner) {

        // Clearing first keeps the shared list at four labels; column 0 reuses the number label
        // key of the datastore table.
        columnNames.clear();
        columnNames.add(Messages.getString("dialogs.newset.contiuousreplication.selectdatastore.number"));
        columnNames.add(Messages.getString("dialogs.newset.contiuousreplication.testfailover.vms"));
        columnNames.add(Messages.getString("dialogs.newset.contiuousreplication.testfailover.tempvms"));
        columnNames.add(Messages.getString("dialogs.newset.contiuousreplication.testfailover.status"));

    }
}
