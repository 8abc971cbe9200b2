package app.user.snapvault;

import wire.api.NameRecord2;
import ds.errmsg.Messages;
import ds.util.DateCell;
import app.util.table.SortableTableModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * a table model for displaying the snapshots
 *
 */
public final class SnapshotTableModel extends SortableTableModel {

  /**
   * a list of snapshot records
   */
  private ArrayList rows;

  /**
   * the columns names
   */
  private static String[] columnNames = {
      Messages.getString("snapvault.snapshot.name.title"),
      Messages.getString("dialogs.logs.table.Time") };

  /**
   * the column types
   */
  private Class[] columnClasses =
      new Class[] { String.class, String.class };


  /**
   * Constructs a new <code>SnapshotTableModel</code> with no rows
   */
  public SnapshotTableModel() {
    rows = new ArrayList(0);
  }


  @Override
  public final String getColumnName(int col) {
    // Only an upper bound is checked; a negative column index throws from the array lookup.
    if (col < this.getColumnCount()) {
      return columnNames[col];
    }
    return "Error :(";
  }


  @Override
  public final int getColumnCount() {
    return columnNames.length;
  }


  @Override
  public final Class getColumnClass(int columnIndex) {
    return columnClasses[columnIndex];
  }


  @Override
  public final int getRowCount() {
    return rows.size();
  }


  @Override
  public final Object getValueAt(int row, int column) {
    if (row < 0 || row >= this.getRowCount() || column < 0 || column >= this.getColumnCount()) {
      return null;
    }
    NameRecord2 rec = (NameRecord2)rows.get(row);
    switch (column) {
      case 0:
        return rec.text;
      case 1:
        try {
          // the date and time are the second and third '_' separated parts of the name
          String[] strs = rec.text.split("_");
          // Names with fewer than three '_' parts carry no timestamp, so the cell is left empty.
          if (strs.length <= 2) {
            return null;
          }
          // Joins the date part and the time part into one string for the pattern below; a name
          // such as "x_20240101_120000" gives "20240101120000".
          String timeStr = strs[1] + strs[2];
          // A new format each call, since SimpleDateFormat keeps parse state and is not shared
          // between threads.
          SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
          return new DateCell(sdf.parse(timeStr).getTime());
        } catch (ParseException e) {
        }
        // Reached when the timestamp part does not fit the pattern; the cell is then shown empty.
        return null;
      default:
        return "Error :(";
    }
  }


  /**
   * returns the snapshot record at the specified row
   * @param row the index of the row to return
   * @return a <code>NameRecord2</code> object
   */
  public final NameRecord2 getRow(final int row) {
    if (row < 0 || row >= this.getRowCount()) {
      return null;
    }
    return (NameRecord2)rows.get(row);
  }


  /**
   * Set the list of rows to be displayed.
   * This will replace any existing table data.
   *
   * @param rows - updated list of snapshots
   */
  public final void setRows(ArrayList rows) {
    // The list is kept by reference, not copied, so later changes by the caller show up in the
    // table without an event.
    this.rows = rows;
    this.fireTableDataChanged();
  }

}
