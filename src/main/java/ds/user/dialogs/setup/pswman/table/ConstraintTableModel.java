package ds.user.dialogs.setup.pswman.table;

import ds.errmsg.Messages;

import app.userapi.SequencedRecord;

import app.util.table.SortableTableModel;

import java.util.ArrayList;

/**
  * Table model listing the built-in password constraints.
  */
public final class ConstraintTableModel extends SortableTableModel {
  /**
    * Constraint records shown in the table.
    */

  private ArrayList rows = new ArrayList(0);

  /**
    * Brief names of the columns of data for this tabular model
    */

  private static String[] columnNames =
    {"pswman.builtin.cons.table.min", // MinChars
     "pswman.builtin.cons.table.chars"}; // Chars

  /**
    * Classes of each column of data
    */

	private Class[] columnClasses = {
      Long.class,
      String.class
  };

  /**
   * Returns the record at the given row.
   */

  public final SequencedRecord getRow(int row) {
    // The row index is not checked and must lie within the current rows.
    return (SequencedRecord) this.rows.get(row);
  }

  /**
    * Total number of rows in the table.
    */

  @Override
  public final int getRowCount() {
    return rows.size();
  }

  /**
    * Names of each column displayed at the top of each column of the
    * table model.
    */

  @Override
  public final String getColumnName(int col) {
    if (col < this.getColumnCount()) {
      if (columnNames[col].length() > 0)
        return Messages.getString(columnNames[col]);
      else
        return " ";
    }
    return " ";
  }

  /**
    * Number of columns of data fixed for this table model
    */

  @Override
  public final int getColumnCount() {
    return this.columnNames.length;
  }

  /**
   * Pulls information from a representative row in the dataset
   * and assigns each datum to a column.
   */

	@Override
	public final Object getValueAt(int row, int col) {
		// The guard admits row == getRowCount(), so a row one past the end still reaches the list
		// and fails there.
		if (row <= this.getRowCount() && col >= 0 &&
			col < this.getColumnCount()) {
			SequencedRecord r = (SequencedRecord)rows.get(row);

			switch (col) {
        case 0:
          // The flags field is boxed as a Long to match the class declared for column 0.
          return new Long(r.flags);
        case 1: return r.payload;
        default:
          return null;
      }
    }
    return null;
	}

  /**
    * Clears any previous contents and sets these rows.
    */

  public final void setRows(ArrayList rows) {
    // The caller's list is copied, so later edits to it do not change the table.
    this.rows = new ArrayList(rows.size());

    for (int i=0; i < rows.size(); i++) {
      this.rows.add((SequencedRecord) rows.get(i));
    }

    //Notify all nifty listeners that we changed.

    fireTableDataChanged();
  }

  /**
   * Removes a row from the table and notifies listeners.
   */

  public final void removeRow(int i) {
    // The row is removed before listeners are told, so they see the shortened list when they
    // repaint.
    this.rows.remove(i);
    this.fireTableRowsDeleted(i, i);
  }

  /**
   * Generalized notification method for a row in the table
   * being updated.
   */

  public final void notifyRowUpdated(int i) {
    // Only signals listeners; the caller must already have changed the record in place.
    this.fireTableRowsUpdated(i, i);
  }

  /**
   * Appends a row to the current set of rows and notifies listeners
   * of the insertion.
   */

  public final void addRow(SequencedRecord row) {
    this.rows.add(row);
    // The new row is always last, so the inserted range is the single index size() - 1.
    this.fireTableRowsInserted(this.rows.size() -1, rows.size() - 1);
  }

  /**
    * Typesafe retrieval of the column class for rendering
    * purposes
    */

  @Override
  public final Class getColumnClass(int columnIndex) {
		return this.columnClasses[columnIndex];
  }

  /**
    * Table cells are not editable.
    */

  @Override
  public final boolean isCellEditable(int row, int column) {
    return false;
  }
}
