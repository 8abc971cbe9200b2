/*
 * Serves a seven-column table of UserRecord2 rows to a JTable and writes cell edits back into
 * those records for a ModifyBackupSetDialog. setRows swaps in the caller's list and fires row
 * events, and getValueAt maps each column to one record field, with column 0 showing a 1-based row
 * number. Only columns 3 to 6 can be edited. setValueAt records the edited cell on the owner
 * dialog and marks the dialog modified when a value in those columns actually changes. Column
 * names live in a static list that each constructor call clears and refills.
 */
package ds.user.dialogs.newset.contiuousreplication;

import app.userapi.UserRecord2;

import app.util.table.SortableTableModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

import ds.errmsg.Messages;

public final class SelectDatastoreTableModel extends SortableTableModel {

    //~ Instance fields ----------------------------------------------------------------------------------------------------------------
    private List rows = new ArrayList();
    /**
     * Shared by all instances and rebuilt by the constructor, so its size gives the column count
     * of seven.
     */
    private static final List columnNames = new ArrayList();
    /**
     * One preferred width per column, in column order, seven in all.
     */
    public final static int[] columnWidths = new int[]{
        40, 90, 120, 250, 120, 190, 250
    };

    //~ Methods ------------------------------------------------------------------------------------------------------------------------
    public final UserRecord2 getRow(final int index) {
        // Indexes at or past the current row count return null instead of reaching the list.
        if (index >= rowCount) {
            return null;
        } else {
            return (UserRecord2) rows.get(index);
        }
    }

    @Override
    public final int getRowCount() {
        return rowCount;
    }

    @Override
    public final String getColumnName(final int column) {
        // Columns at or past the column count get a placeholder label.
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
    private ModifyBackupSetDialog owner;

    /*
     * Don't need to implement this method unless your table's
     * editable.
     */
    @Override
    public final void setValueAt(Object value, final int row, final int col) {
        // The owner's pendingRow and pendingColumn are set for every edit, before the column
        // switch, even when the value does not change.
        UserRecord2 accnt = (UserRecord2) rows.get(row);
        owner.pendingRow = row;
        owner.pendingColumn = col;
        switch (col) {
            // Columns 1 and 2 are stored without marking the owner modified, and isCellEditable
            // never allows them from the table.
            case 1: // pillar name
                accnt.nickname = (String) value;
                break;
            case 2: // vcenter ip
                accnt.path = (String) value;
                break;
            case 3: // vcenter path
                // The role is the text before the first backslash, so "A\esx1" gives role "A";
                // with no backslash, or with one at index 0, the whole value becomes the role.
                String newValue = (String) value;
                // Compares against the stored platform before overwriting it, so only a real
                // change marks the dialog modified.
                if (!accnt.platform.equals((String) value)) {
                    owner.setModified(true);
                }
                // Подразумевается запись в формате: "IP", "IP\esx1", "IP\esx2" и т.п.
                // Получаем роль
                accnt.role = (newValue.indexOf("\\") <= 0) ? newValue : newValue.substring(0, newValue.indexOf("\\"));
                accnt.platform = newValue;
                break;
            case 4: // host
                // group takes the previous owner before owner is overwritten, or the new value
                // when the previous owner is empty; owner "h1" edited to "h2" gives group "h1" and
                // owner "h2".
                accnt.group = (accnt.owner.isEmpty()) ? (String) value : accnt.owner;
                if (!accnt.owner.equals((String) value)) {
                    owner.setModified(true);
                }
                accnt.owner = (String) value;
                break;
            case 5: // datastore
                if (!accnt.session.equals((String) value)) {
                    owner.setModified(true);
                }
                accnt.session = (String) value;
                break;
            case 6: // journal
                if (!accnt.model.equals((String) value)) {
                    owner.setModified(true);
                }
                accnt.model = (String) value;
                break;
        }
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
                // Column 0 is not stored in the record; it is the model row index plus one, so row
                // 0 shows 1.
                return (row + 1);
            case 1: // pillar name
                // String.valueOf turns a null field into the text "null" rather than an empty
                // cell.
                return String.valueOf(accnt.nickname);
            case 2: // vcenter ip
                return String.valueOf(accnt.path);
            case 3: // vcenter path
                return String.valueOf(accnt.platform);
            case 4: // ESX host
                return String.valueOf(accnt.owner);
            case 5: // Datastore
                return String.valueOf(accnt.session);
            case 6: // Journal
                return String.valueOf(accnt.model);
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
        // The caller's list is held itself, not copied, so later changes the caller makes to it
        // are what this model reads.
        rows = accounts;

        // Something happen: accounts deleted
        if (rowCount < oldRowCount) {
            // With 5 old rows and 3 new ones, rows 3 to 4 are reported deleted.
            this.fireTableRowsDeleted(rowCount, oldRowCount - 1);
        }

        // Inserted
        if (rowCount > oldRowCount) {
            // With 3 old rows and 5 new ones, rows 3 to 4 are reported inserted.
            this.fireTableRowsInserted(oldRowCount, rowCount - 1);
        }

        // Or updated
        this.fireTableDataChanged();
    }

    @Override
    public final Class getColumnClass(int columnIndex) {
        // No bounds check here, so the index must be 0 to 6.
        return columnClasses[columnIndex];
    }

    @Override
    public final boolean isCellEditable(int row, int column) {
        UserRecord2 V = (UserRecord2) rows.get(row);
        // Editability depends only on the column: 3 to 6 are editable and all others are not.
        switch (column) {
            // Обрабатываем редактирование ячеек
            case 3: // vcenter path
                return (true);
            case 4: // host
                return (true);
            case 5: // datastore
                return (true);
            case 6: // journal path
                return (true);
            default:
                return (false);
        }
    }
    private int rowCount = 0;
    /**
     * Columns 4 and 5 report JComboBox as their class, so the table looks up renderers and editors
     * registered for that class.
     */
    private Class[] columnClasses = new Class[]{long.class, // number
        String.class, // pillar name
        String.class, // vcenter ip
        String.class, // vcenter path
        JComboBox.class, // host
        JComboBox.class, // datastore
        String.class // journal path
    };

    /*
     *  Constructor.
     */
    public SelectDatastoreTableModel(ModifyBackupSetDialog owner) {
        // Stored so setValueAt can record pending cells and set the modified flag on the dialog.
        this.owner = owner;
        // Clearing first keeps the shared static list at seven labels however many models are
        // built.
        columnNames.clear();
        columnNames.add(Messages.getString("dialogs.newset.contiuousreplication.selectdatastore.number"));
        columnNames.add(Messages.getString("dialogs.newset.contiuousreplication.selectdatastore.pillarname"));
        columnNames.add(Messages.getString("dialogs.newset.contiuousreplication.selectdatastore.vcenterip"));
        columnNames.add(Messages.getString("dialogs.newset.contiuousreplication.selectdatastore.vcenterpath"));
        columnNames.add(Messages.getString("dialogs.newset.contiuousreplication.selectdatastore.host"));
        columnNames.add(Messages.getString("dialogs.newset.contiuousreplication.selectdatastore.datastore"));
        columnNames.add(Messages.getString("dialogs.newset.contiuousreplication.selectdatastore.journalpath"));

    }
}
