/*
 * Backs an editable table of UserRecord2 rows, with a numbered column, five record fields and a
 * checkbox column. getValueAt maps each column to a field; setValueAt writes back only the
 * checkbox, as record.device "p" or "d". setRows swaps the list and fires events so the table
 * redraws.
 */
package ds.user.dialogs.newset.contiuousreplication;

import app.user.UserSession;

import app.userapi.UserRecord2;
import app.util.table.SortableTableModel;
import ds.errmsg.Messages;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;

public final class PillarTableModel extends SortableTableModel {
	/**
	 * Held by reference as given to setRows; rowCount is cached from its size at that time.
	 */
	private ArrayList rows;
	private int rowCount = 0;
	/**
	 * Static, so each new model clears and refills the one list shared by every instance of this
	 * class.
	 */
	private static final List columnNames = new ArrayList();
	public static final int[] columnWidths = { 40, 160, 130, 130, 130, 175, 105};
	private Class[] columnClasses = { Long.class, String.class, String.class,
			Long.class, String.class, String.class, JCheckBox.class};

	public PillarTableModel() {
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

	public final UserRecord2 getRow(int index) {
		// Indices at or past the cached count give null instead of reaching the list.
		if (index >= this.rowCount) {
			return null;
		}
		return (UserRecord2) this.rows.get(index);
	}

	public final int getRowCount() {
		return this.rowCount;
	}

	public final String getColumnName(int col) {
		if (col < getColumnCount()) {
			return (String) columnNames.get(col);
		}
		return "Error :(";
	}

	public final int getColumnCount() {
		return columnNames.size();
	}

	/**
	 * Columns 0 to 5 are read-only; any exception, such as a bad row or a non-Boolean value, is
	 * caught and the edit is dropped.
	 */
	public final void setValueAt(Object value, int Row, int Col) {
		try {
			UserRecord2 record = (UserRecord2) this.rows.get(Row);
			switch (Col) {
			case 0:
				return;
			case 1:
				return;
			case 2:
				return;
			case 3:
				return;
			case 4:
				return;
			case 5:
				return;
			case 6:
				// True stores "p", anything else "d", matching the "p" test in getValueAt.
				if (((Boolean) value).booleanValue() == true) {
					record.device = "p";
					break;
				}
				record.device = "d";
				break;
			}
		} catch (Exception e) {
		}
	}

	public final Object getValueAt(int Row, int Col) {
		if ((Row > this.rowCount) || (Col < 0) || (Col >= getColumnCount())) {
			return null;
		}
		UserRecord2 record = (UserRecord2) this.rows.get(Row);
		switch (Col) {
		case 0:
			// 1-based: row 0 shows 1.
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

	public final void setRows(ArrayList rows) {
		int oldRowCount = this.rowCount;
		this.rowCount = rows.size();
		this.rows = rows;
		// Example: going from 5 rows to 3 fires deletion of rows 3 to 4; going from 3 to 5 fires
		// insertion of rows 3 to 4.
		if (this.rowCount < oldRowCount) {
			fireTableRowsDeleted(this.rowCount, oldRowCount - 1);
		}
		if (this.rowCount > oldRowCount) {
			fireTableRowsInserted(oldRowCount, this.rowCount - 1);
		}
		fireTableDataChanged();
	}

	public final Class getColumnClass(int index) {
		return this.columnClasses[index];
	}

	public final boolean isCellEditable(int row, int column) {
		// Editing depends on the session's read-only state at the moment of asking.
		if ((column == 6) && (!UserSession.isReadOnly())) {
			return true;
		}
		return false;
	}
}
