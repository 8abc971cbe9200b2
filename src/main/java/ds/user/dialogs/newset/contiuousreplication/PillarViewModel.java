/*
 * Backs a read-only table over the same UserRecord2 rows and columns as PillarTableModel, with no
 * setter or row accessor. Every cell reports not editable, and the last column only shows whether
 * record.device is "p". setRows replaces the list and fires change events.
 */
package ds.user.dialogs.newset.contiuousreplication;

import app.userapi.UserRecord2;
import app.util.table.SortableTableModel;
import ds.errmsg.Messages;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;

public final class PillarViewModel extends SortableTableModel {
	private ArrayList rows;
	private int rowCount = 0;
	/**
	 * Shared by every instance; each constructor call clears it and refills it with the seven
	 * localized titles.
	 */
	private static final List columnNames = new ArrayList();
	public static final int[] columnWidths = { 50, 140, 140, 140, 140, 170,
			120 };
	private Class[] columnClasses = { Long.class, String.class, String.class,
			Long.class, String.class, String.class, JCheckBox.class };

	public PillarViewModel() {
		this.rows = new ArrayList(0);

		columnNames.clear();
		columnNames.add(Messages
				.getString("dialogs.newset.contiuousreplication.numsighn"));
		columnNames
				.add(Messages
						.getString("dialogs.newset.contiuousreplication.pillartable.pillarname"));
		columnNames
				.add(Messages
						.getString("dialogs.newset.contiuousreplication.pillartable.ip"));
		columnNames
				.add(Messages
						.getString("dialogs.newset.contiuousreplication.pillartable.port"));
		columnNames
				.add(Messages
						.getString("dialogs.newset.contiuousreplication.pillartable.vcenterip"));
		columnNames
				.add(Messages
						.getString("dialogs.newset.contiuousreplication.pillartable.username"));
		columnNames
				.add(Messages
						.getString("dialogs.newset.contiuousreplication.pillartable.pillar"));
	}

	public final int getRowCount() {
		return this.rowCount;
	}

	public final String getColumnName(int col) {
		// Past the last column a fixed error text is returned instead of throwing.
		if (col < getColumnCount()) {
			return (String) columnNames.get(col);
		}
		return "Error :(";
	}

	public final int getColumnCount() {
		return columnNames.size();
	}

	public final Object getValueAt(int Row, int Col) {
		if ((Row > this.rowCount) || (Col < 0) || (Col >= getColumnCount())) {
			return null;
		}
		UserRecord2 record = (UserRecord2) this.rows.get(Row);
		switch (Col) {
		case 0:
			// 1-based row number: row 0 shows as 1.
			return Row + 1;
		case 1:
			return String.valueOf(record.nickname);
		case 2:
			return String.valueOf(record.title);
		case 3:
			return record.size;
		case 4:
			return String.valueOf(record.country);
		case 5:
			return String.valueOf(record.agent);
		case 6:
			if (record.device.compareTo("p") == 0) {
				return Boolean.valueOf(true);
			}
			return Boolean.valueOf(false);
		}

		return null;
	}

	/**
	 * rowCount is taken from the list's size now, so adding to the list later doesn't change the
	 * row count until setRows runs again.
	 */
	public final void setRows(ArrayList rows) {
		int oldRowCount = this.rowCount;
		this.rowCount = rows.size();
		this.rows = rows;
		if (this.rowCount < oldRowCount) {
			fireTableRowsDeleted(this.rowCount, oldRowCount - 1);
		}
		// Example: going from 2 rows to 6 fires insertion of rows 2 to 5, then a full data change.
		if (this.rowCount > oldRowCount) {
			fireTableRowsInserted(oldRowCount, this.rowCount - 1);
		}
		fireTableDataChanged();
	}

	public final Class getColumnClass(int index) {
		return this.columnClasses[index];
	}

	/**
	 * No cell is editable, so the checkbox column is display only.
	 */
	public final boolean isCellEditable(int row, int column) {
		return false;
	}
}
