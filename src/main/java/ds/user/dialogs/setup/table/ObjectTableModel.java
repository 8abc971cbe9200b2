package ds.user.dialogs.setup.table;

import ds.errmsg.Messages;

import app.userapi.KeyValueRecord;

import app.util.table.SortableTableModel;

import java.util.ArrayList;

/**
  * ObjectTable class implementation which provides data access for
  * a list of users with their object counts.
  */
public final class ObjectTableModel extends SortableTableModel {

  /**
    * Records shown in the table
    */

  private ArrayList rows = new ArrayList(0);

  /**
    * Number of rows in the table
    */

  private int rowCount = 0;

  /**
    * Names of each column in the table data.
    */

  private static String[] columnNames =
    {"dialogs.setup.table.User", // User name
     "dialogs.setup.table.Objects",  // Object count
     "dialogs.setup.table.IOR"}; // IOR

  /**
    * Classes of each column of data
    */

	private Class[] columnClasses = {
      String.class,
      Long.class,
      String.class
  };

  /**
    * Returns the record at the given row.
    */

  public final KeyValueRecord getRow(int row) {
    // The row index is not checked and must lie within the current rows.
    return (KeyValueRecord) rows.get(row);
  }

  /**
   * Reports the total number of rows in the table
   */

  @Override
  public final int getRowCount() {
    return rowCount;
  }

  /**
    * Names of each column in the table data.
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
      // The guard admits row == rowCount, so one past the end still reaches the list and fails
      // there.
      if (row <= this.rowCount && col >= 0 &&
          col < this.getColumnCount()) {
        KeyValueRecord d = (KeyValueRecord) rows.get(row);

        switch (col) {
          case 0: return d.key;
          // Column 1 is declared Long, so the object count has to be returned as a Long for rendering
          // to work.
          case 1: return d.timestamp;
          case 2: return d.value;
          default: return null;
        }
      }
      return null;
    }

  /**
    * The setRows method is called to load new data
    * into the table and notify any renderers and listeners
    * that the underlying model has changed.  Pass in ONLY
    * the ArrayList containing all the rows in the table.
    * There is a significant assumption that there are no
    * user edits to this table, as the data is updated as
    * a block.
    *
    * @param newRows an ArrayList containing representative
    *   objects with data mapped to each column accessor method
    */

  public final void setRows(ArrayList newRows) {
    rowCount = newRows.size();
    // The caller's list is kept as is, not copied, and rowCount is fixed at this moment.
    rows = newRows;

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
    * Table cells should not be editable
    */

  @Override
  public final boolean isCellEditable(int row, int column) {
    return false;
  }
}
