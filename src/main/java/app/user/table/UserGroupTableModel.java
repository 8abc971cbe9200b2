/*
 * Shows a list of MetricRecord groups as a read-only four-column table: an icon chosen from
 * visits, then nickname, bio and slug. setRows replaces the list and the separate row count
 * together. getGroupAt hands a row's record back to callers.
 */
package app.user.table;

import app.util.table.SortableTableModel;

public final class UserGroupTableModel extends SortableTableModel {
	
	private java.util.ArrayList rows = new java.util.ArrayList (0);
	/**
	 * Set only in setRows, to the list's size at that moment. If the caller later resizes the
	 * list, this count does not follow.
	 */
	private int rowCount = 0;
	private String[] columnNames = { "", "table.UserGroupModel.Name", "table.UserGroupModel.Description", "table.UserGroupModel.Domain", };
	private Class[] columnClasses = { javax.swing.ImageIcon.class, java.lang.String.class, java.lang.String.class, java.lang.String.class };

	//------------------------------------------------------------------------------------------

	public final int getRowCount () {

		return (rowCount);
	}

	//------------------------------------------------------------------------------------------

	public final String getColumnName (int column) {

		if (column < getColumnCount()) {
			if (columnNames[column].length () > 0) {
				return (ds.errmsg.Messages.getString (columnNames[column]));
			} else {
				return (" ");
			}
		} else {
			return ("Error :(");
		}
	}

	//------------------------------------------------------------------------------------------

	public final int getColumnCount () {

		return (columnNames.length);
	}

	//------------------------------------------------------------------------------------------

	public final Object getValueAt (int row, int column) {

		if ((row <= rowCount) && (column >= 0) && (column < getColumnCount())) {
			app.userapi.MetricRecord entry = (app.userapi.MetricRecord)rows.get (row);

			switch (column) {
	
				case 0: 
					// Icon thresholds: visits of 1 gives groupType1Icon, any other value below 100
					// gives groupIcon, and 100 or more gives treeClientIcon. So 0 and 99 give
					// groupIcon, and 150 gives the tree icon.
					if (entry.visits == 1) {
						return (ds.user.pictures.Icons.groupType1Icon);
					} else {
						if (entry.visits < 100) {
							return (ds.user.pictures.Icons.groupIcon);
						} else {
							return (ds.pictures.PictureIcons.treeClientIcon);
						}
					}
				case 1: 
					return (entry.nickname);
				case 2: 
					return (entry.bio);
				case 3: 
					return (entry.slug);
				default: return (null);
	
			}
		}
		return (null);
	}

	//------------------------------------------------------------------------------------------

	public final void setRows (java.util.ArrayList groups) {

		// Fires only a full data change, with none of the separate row insert or delete events the
		// other models here send.
		rowCount = groups.size ();
		rows = groups;
		fireTableDataChanged ();
	}

	//------------------------------------------------------------------------------------------

	public final app.userapi.MetricRecord getGroupAt (int row) {

		// Checks both bounds, so negative rows and rows past the end return null.
		if ((row >= 0) && (row < rowCount)) {
			app.userapi.MetricRecord group = (app.userapi.MetricRecord)rows.get (row);
			return (group);
		}
		return (null);
	}

	//------------------------------------------------------------------------------------------

	public final Class getColumnClass (int col) {

		return (columnClasses[col]);
	}

	//------------------------------------------------------------------------------------------

	public final boolean isCellEditable (int rowIndex, int columnIndex) {

		return (false);
	}
}
