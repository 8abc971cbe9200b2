package ds.user.dialogs.setup.table;

import ds.errmsg.Messages;

import app.userapi.ScheduledEntry;

import ds.util.DateCell;
import ds.util.locale.NumberFormats;
import app.util.table.SortableTableModel;

import java.util.ArrayList;

/**
  * QueueTable class implementation which provides data access for
  * a list of queued tasks.
  */
public final class QueueTableModel extends SortableTableModel {

  /**
    * Queue entries shown in the table
    */

  private ArrayList rows = new ArrayList(0);

  /**
    * Number of rows in the table
    */

  private int rowCount = 0;

  /**
    * Names of each column.
    */

  private static String[] columnNames =
    {"dialogs.setup.table.InQueue",
     "dialogs.setup.table.ProcessStart",  // Process start time
     "dialogs.setup.table.Name",
     "dialogs.setup.table.Description",
     "dialogs.setup.table.ID"};

  /**
    * Classes of each column of data
    */

	private Class[] columnClasses = {
      String.class,
      String.class,
      String.class,
      String.class,
      Long.class
  };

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
    // Unlike the blank header for an empty key, an out-of-range column gives an empty string here.
    return "";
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
			ScheduledEntry se = (ScheduledEntry) rows.get(row);

      switch (col) {
        case 0: return NumberFormats.getNumberFormat().format(se.retries);
        case 1:
          // A due time of zero leaves the cell empty.
          if (se.dueDate.getTime() == 0L)
            return null;
          else
            return new DateCell(se.dueDate.getTime());
        case 2: return se.tag;
	case 3: return se.category;
        // This column is declared Long but returns formatted text.
        case 4: return NumberFormats.getNumberFormat().format(se.weight);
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
