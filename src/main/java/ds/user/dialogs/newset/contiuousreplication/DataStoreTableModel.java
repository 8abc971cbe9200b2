/*
 * Backs the seven-column replication table with a list of UserRecord2 rows. getValueAt reads one
 * record field per column, and setValueAt writes it back, also storing the edited row and column
 * into the owning panel. setRows swaps in a whole new list and tells listeners how the row count
 * changed. The column names live in a static list that each constructor clears and refills.
 */
package ds.user.dialogs.newset.contiuousreplication;

import app.userapi.UserRecord2;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

import app.util.table.SortableTableModel;
import ds.errmsg.Messages;

public final class DataStoreTableModel extends SortableTableModel {
	private List rows = new ArrayList();
	/**
	 * Shared by all instances, so building a new model relabels every other one; getColumnCount is
	 * its size, seven once a constructor has run.
	 */
	private static final List columnNames = new ArrayList();
	public final static int[] columnWidths = { 40, 90, 90, 200, 120, 200, 200 };
	private ReplicationPanel dialog;
	/**
	 * Kept apart from rows; setRows sets both together, and getRecord and getRowCount trust it.
	 */
	private int rowCount = 0;
	/**
	 * Columns 4 and 5 report JComboBox as their class, and the table gives them choice editors and
	 * renderers.
	 */
	private Class[] columnClasses = new Class[] { long.class, String.class, String.class, String.class,
			JComboBox.class, JComboBox.class, String.class };

	/**
	 * The function returns data of current row.
	 * 
	 * @param nrow
	 *            int
	 * @return UserRecord2
	 */
	public final UserRecord2 getRecord(int nrow) {
		// An index at or past rowCount gives null instead of an exception.
		if (nrow >= rowCount)
			return null;
		return (UserRecord2) rows.get(nrow);
	}

	@Override
	public final int getRowCount() {
		return rowCount;
	}

	@Override
	public final String getColumnName(int column) {
		if (column < getColumnCount())
			return (String) columnNames.get(column);
		else
			return "Error :(";
	}

	@Override
	public final int getColumnCount() {
		return columnNames.size();
	}

	/**
	 * Sets the value of a cell.
	 * 
	 * @param obj
	 *            object - to store in cell
	 * @param nRow
	 *            row index
	 * @param nCol
	 *            column index
	 */
	@Override
	public final void setValueAt(Object aValue, int nRow, int nCol) {
		UserRecord2 rec = (UserRecord2) rows.get(nRow);

		dialog.selectedRow = nRow;
		dialog.lastRow = nCol;

		switch (nCol) {
		case 0: {
			// row Id
			break;
		}
		case 1:
			rec.nickname = (String) aValue;
			break;
		case 2:
			rec.country = (String) aValue;
			break;
		case 3:
			// role is the text before the first backslash, so "a\b\c" gives role "a" and platform
			// "a\b\c"; with no backslash, or one at index 0, role is the whole value.
			String pathValue = (String) aValue;
			rec.role = (pathValue.indexOf("\\") <= 0) ? pathValue : (pathValue.substring(0, pathValue.indexOf("\\")));
			rec.platform = pathValue;
			break;
		case 4:
			// group keeps the first owner. With owner "", picking "h1" sets group and owner to
			// "h1"; then picking "h2" leaves group "h1" and sets owner to "h2". owner must not be
			// null here.
			rec.group = (rec.owner.isEmpty()) ? (String) aValue : rec.owner;
			rec.owner = (String) aValue;
			break;
		case 5:
			rec.session = (String) aValue;
			break;
		case 6:
			rec.model = (String) aValue;
			break;
		default:
			break;
		}
	}

	@Override
	public final Object getValueAt(int nRow, int nCol) {
		if (nRow > rowCount || nCol < 0 || nCol >= getColumnCount())
			return null;
		UserRecord2 record = (UserRecord2) rows.get(nRow);

		switch (nCol) {
		case 0:
			// Shows a 1-based number, so model row 0 reads 1.
			return new Integer(nRow + 1);
		case 1:
			// String.valueOf turns a null field into the text "null".
			return String.valueOf(record.nickname);
		case 2:
			return String.valueOf(record.country);
		case 3:
			return String.valueOf(record.platform);
		case 4:
			return String.valueOf(record.owner);
		case 5:
			return String.valueOf(record.session);
		case 6:
			return String.valueOf(record.model);
		default:
			return null;
		}
	}

	/**
	 * Inserts data rows into the list, and modifies the view according to
	 * changes
	 * 
	 * @param vData
	 *            list containing row data
	 */
	public final void setRows(ArrayList vData) {
		int rows_old = rowCount;

		// The list is kept by reference, not copied. Going from 5 rows to 3 fires a delete for
		// rows 3 to 4, and then a full data change.
		rowCount = vData.size();
		rows = vData;

		if (rowCount < rows_old) {
			fireTableRowsDeleted(rowCount, rows_old - 1);
		}
		if (rowCount > rows_old) {
			fireTableRowsInserted(rows_old, rowCount - 1);
		}
		fireTableDataChanged();
	}

	@Override
	public final Class getColumnClass(int columnIndex) {
		return columnClasses[columnIndex];
	}

	@Override
	public final boolean isCellEditable(int nRow, int nCol) {
		rows.get(nRow);

		// Only columns 3 to 6 can be edited.
		switch (nCol) {
		case 0:
			return false;
		case 3:
			return true;
		case 4:
			return true;
		case 5:
			return true;
		case 6:
			return true;
		default:
			return false;
		}
	}

	public DataStoreTableModel(ReplicationPanel dialog) {
		this.dialog = dialog;

		// Names are added in the same column order that getValueAt uses.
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
