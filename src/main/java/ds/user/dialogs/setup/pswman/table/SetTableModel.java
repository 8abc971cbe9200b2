package ds.user.dialogs.setup.pswman.table;

import ds.errmsg.Messages;

import app.userapi.LinkedRecord;

import app.util.table.SortableTableModel;

import java.util.ArrayList;

/**
  * Table model listing password manager sets with their pc, name
  * and owner.
  */
public final class SetTableModel extends SortableTableModel {
  /**
    * LinkedRecord entries shown in the table.
    */

  private ArrayList rows = new ArrayList(0);

  /**
    * Brief names of the columns of data for this tabular model
    */

  private static String[] columnNames =
    {"pswman.sets.table.pc",
     "pswman.sets.table.setname",
     "pswman.sets.table.owner"};

  /**
    * Classes of each column of data
    */

	private Class[] columnClasses = {
      String.class,
      String.class,
      String.class
  };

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
    // Any index at or past the column count falls through to a blank header, but a negative index
    // is not checked and reaches the array.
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
		if (row <= this.getRowCount() && col >= 0 &&
			col < this.getColumnCount()) {
			// The guard admits row == getRowCount(), so a row one past the end still reaches the
			// list and raises an index error there.
			LinkedRecord r = (LinkedRecord)rows.get(row);

			switch (col) {
        case 0: return r.url;
        case 1: return r.title;
        case 2: return r.notes;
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
    // The list is copied into a fresh one, so later changes to the caller's list do not reach the
    // table.
    this.rows = new ArrayList(rows.size());

    for (int i=0; i < rows.size(); i++) {
      // Each element is cast as it is copied, so a non-LinkedRecord entry fails here rather than
      // at render time.
      this.rows.add((LinkedRecord) rows.get(i));
    }

    //Notify all nifty listeners that we changed.

    fireTableDataChanged();
  }

  /**
    * Typesafe retrieval of the column class for rendering
    * purposes
    */

  @Override
  public final Class getColumnClass(int columnIndex) {
		// No range check; the index must be below the length of columnClasses.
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
