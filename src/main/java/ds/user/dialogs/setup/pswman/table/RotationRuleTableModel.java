package ds.user.dialogs.setup.pswman.table;

import ds.errmsg.Messages;

import app.userapi.TimedKeyRecord;

import app.util.table.SortableTableModel;

import java.util.ArrayList;

/**
  * Table model listing password rotation rules.
  */
public final class RotationRuleTableModel extends SortableTableModel {
  /**
    * Rotation rule records shown in the table.
    */

  private ArrayList rows = new ArrayList(0);

  /**
    * Brief names of the columns of data for this tabular model
    */

  private static String[] columnNames =
    {"pswman.rotrules.table.id",  // ID (0)
     "pswman.rotrules.table.name",  // Name (1)
     "pswman.rotrules.table.min", // Min (2)
     "pswman.rotrules.table.max"};   // Max (3)

  /**
    * Classes of each column of data
    */

	private Class[] columnClasses = {
      Long.class,
      String.class,
      Long.class,
      Long.class
  };

  /**
   * Returns the record at the given row.
   */

  public final TimedKeyRecord getRow(int row) {
    return (TimedKeyRecord) this.rows.get(row);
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
			TimedKeyRecord r = (TimedKeyRecord)rows.get(row);

			switch (col) {
        // Numeric fields are boxed as Long to match the classes declared for columns 0, 2 and 3.
        case 0: return new Long(r.userId);
        case 1: return r.label;
        case 2: return new Long(r.startTime);
        case 3: return new Long(r.endTime);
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
    // The caller's list is copied, so later edits to it do not reach the table.
    this.rows = new ArrayList(rows.size());

    for (int i=0; i < rows.size(); i++) {
      this.rows.add((TimedKeyRecord) rows.get(i));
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
