/*
 * Table model for mount steps. Rows are MountStep objects kept in a list, with a separate rowCount
 * that addRow and clearRows update together. Column 0 shows an icon chosen by the step's state,
 * column 1 its description, and column 2 a localized status word for that state; no cell is
 * editable.
 */
package ds.user.dialogs.restore.vss.exchangeserver;

import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

import ds.errmsg.Messages;

public final class MountStepTableModel extends AbstractTableModel {
	/**
	 * Untyped list; the casts in getRow and getValueAt depend on addRow being the only method that
	 * adds to it.
	 */
	private ArrayList rows = new ArrayList(0);
	private int rowCount = 0;
	private static String[] columnNames = {
		" ",
		Messages.getString("global.report.table.description"),
		Messages.getString("DSPrerequisitePanel.table.title.status")
	};
	private ImageIcon successIcon = new ImageIcon(getClass().getResource("/ds/user/pictures/icon_success.png"));
	private ImageIcon failedIcon = new ImageIcon(getClass().getResource("/ds/user/pictures/icon_failed.png"));
	private ImageIcon warningIcon = new ImageIcon(getClass().getResource("/ds/user/pictures/icon_warning.png"));
	private ImageIcon upIcon = new ImageIcon(getClass().getResource("/ds/pictures/icon_up.png"));
	/**
	 * Declaring ImageIcon for column 0 lets JTable's default renderer draw the icon instead of its
	 * text.
	 */
	private Class[] columnClasses = { ImageIcon.class, String.class, String.class };

	/**
	 * Returns null for an index at or past rowCount instead of reading the list.
	 */
	public MountStep getRow(int row) {
		if (row >= rowCount) {
			return null;
		}
		return (MountStep) rows.get(row);
	}

	public int getRowCount() {
		return rowCount;
	}

	public String getColumnName(int col) {
		if (col < getColumnCount()) {
			return columnNames[col];
		}
		return " ";
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		MountStep step;
		Object returnValue = null;
		if (rowIndex > rowCount || columnIndex < 0 || columnIndex >= getColumnCount()) {
			return null;
		}
		step = (MountStep) rows.get(rowIndex);
		switch (columnIndex) {
			// State 0 leaves the cell null and therefore blank; state 4 shows the up icon used for
			// running steps.
			case 0:
				switch (step.state) {
					case 0:
						break;
					case 1:
						returnValue = successIcon;
						break;
					case 2:
						returnValue = warningIcon;
						break;
					case 3:
						returnValue = failedIcon;
						break;
					case 4:
						returnValue = upIcon;
						break;
					default:
						returnValue = step.description;
				}
				break;
			case 1:
				returnValue = step.description;
				break;
			// The status text comes from state alone. step.message is not read by this model; the
			// page's detail dialog shows it.
			case 2:
				switch (step.state) {
					case 0:
						returnValue = "";
						break;
					case 1:
						returnValue = Messages.getString("verify.status.passed");
						break;
					case 2:
						returnValue = Messages.getString("verify.status.warning");
						break;
					case 3:
						returnValue = Messages.getString("verify.status.failed");
						break;
					case 4:
						returnValue = Messages.getString("clusterstatus.table.status.running");
						break;
					default:
						returnValue = "";
				}
				break;
		}
		return returnValue;
	}

	public void addRow(MountStep step) {
		rows.add(step);
		rowCount++;
		// The new row's index is the old count: adding to a model with two rows fires an insert at
		// index 2.
		fireTableRowsInserted(rowCount - 1, rowCount - 1);
	}

	public void clearRows() {
		rows.clear();
		int oldRowCount = rowCount;
		rowCount = 0;
		fireTableRowsDeleted(0, oldRowCount);
	}

	public Class getColumnClass(int col) {
		return columnClasses[col];
	}

	public boolean isCellEditable(int row, int col) {
		return false;
	}

}
