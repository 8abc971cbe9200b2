package app.user.snapvault;

import wire.api.NameRecord2;
import ds.errmsg.Messages;
import app.util.table.SortableTableModel;

import java.util.ArrayList;

/**
 * a table model for displaying the volumes
 *
 */
public final class VolumeTableModel extends SortableTableModel {

  /**
   * a list of volume records
   */
  private ArrayList rows;

  /**
   * the columns names
   */
  private static String[] columnNames = {
      Messages.getString("snapvault.volume.name.title") };

  /**
   * the column types
   */
  private Class[] columnClasses =
      new Class[] { String.class };


  /**
   * Constructs a new <code>VolumeTableModel</code> with no rows
   */
  public VolumeTableModel() {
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
    // Out of range indexes give an empty cell instead of an exception.
    if (row < 0 || row >= this.getRowCount() || column < 0 || column >= this.getColumnCount()) {
      return null;
    }
    NameRecord2 rec = (NameRecord2)rows.get(row);
    switch (column) {
    	case 0:
  				return rec.text;
      default:
    		return "Error :(";
    }
  }


  /**
   * returns the volume record at the specified row
   * @param row the index of the row to return
   * @return a <code>NameRecord2</code> object
   */
  public final NameRecord2 getRow(final int row) {
    // Returns null for any index outside the current rows.
    if (row < 0 || row >= this.getRowCount()) {
      return null;
    }
    return (NameRecord2)rows.get(row);
  }


  /**
   * Set the list of rows to be displayed.
   * This will replace any existing table data.
   *
   * @param rows - updated list of volumes
   */
  public final void setRows(ArrayList rows) {
    // The list is kept by reference, not copied, so later changes by the caller show up in the
    // table without an event.
    this.rows = rows;
    this.fireTableDataChanged();
  }

}
