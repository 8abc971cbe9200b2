/*
 * Lists FileRecord entries as a read-only eleven-column table. It shows machine, version, guest,
 * datacenter, datastore, host and power state as text, three storage values and a last-update
 * date. setItems replaces the list, caches its size and refreshes listening tables. getValueAt
 * copies each text field into a new String and returns the storage and date fields as they are.
 */
package app.user.table.filesum;

import app.util.table.SortableTableModel;

import java.util.ArrayList;

public final class VirtualSummaryPropertyTableModel extends SortableTableModel {
  private java.util.ArrayList items = new ArrayList(0);

  private int rowCount = 0;

  /**
   * Header keys whose order must match columnClasses and the getValueAt cases.
   */
  private String[] columnNames = {
      "table.filesum.VirtualSummaryPropertyModel.Machine",
      "table.filesum.VirtualSummaryPropertyModel.Version",
      "table.filesum.VirtualSummaryPropertyModel.Guest",
      "table.filesum.VirtualSummaryPropertyModel.DataCenter",
      "table.filesum.VirtualSummaryPropertyModel.DataStore",
      "table.filesum.VirtualSummaryPropertyModel.Host",
      "table.filesum.VirtualSummaryPropertyModel.PowerState",
      "table.filesum.VirtualSummaryPropertyModel.ProvisionedStorage",
      "table.filesum.VirtualSummaryPropertyModel.NotSharedStorage",
      "table.filesum.VirtualSummaryPropertyModel.UsedStorage",
      "table.filesum.VirtualSummaryPropertyModel.LastUpdate" };

  /**
   * Classes indexed like columnNames. The last entry is Date, for the lastUpdate column.
   */
  private Class[] columnClasses = { String.class, String.class, String.class,
      String.class, String.class, String.class, String.class, long.class,
      long.class, long.class, java.util.Date.class };

  //Methods
  public final int getRowCount() {
    return rowCount;
  }

  public final String getColumnName(int i) {
    if (i < getColumnCount()) {
      if (columnNames[i].length() > 0)
        return ds.errmsg.Messages.getString(columnNames[i]);
      else
        return " ";
    } else
      return "Error :(";

  }

  public final int getColumnCount() {
    return columnNames.length;
  }

  public final Object getValueAt(int row, int column) {
    if (row <= rowCount && column >= 0 && column < getColumnCount()) {
      FileRecord item = (FileRecord) items.get(row);

      switch (column) {
      case 0:
        // new String fails with a NullPointerException when the field is null, so each text field
        // of the record must be set.
        return new String(item.machine);
      case 1:
        return new String(item.version);
      case 2:
        return new String(item.guest);
      case 3:
        return new String(item.dataCenter);
      case 4:
        return new String(item.dataStore);
      case 5:
        return new String(item.host);
      case 6:
        return new String(item.powerState);
      case 7:
        // The storage fields are returned directly, without copying or wrapping.
        return item.provisionedStorage;
      case 8:
        return item.notSharedStorage;
      case 9:
        return item.usedStorage;
      case 10:
        // The cell returns item.lastUpdate itself, possibly null.
        return item.lastUpdate;

      default:
        return "Error :(";
      }
    } else
      return null;
  }

  /**
   * Replaces the backing list for this table model and refreshes the table.
   */
  public final void setItems(java.util.ArrayList newList) {
    // The size is taken before the swap, then tables are told to reload all rows.
    rowCount = newList.size();
    this.items = newList;
    fireTableDataChanged();
  }

  public final FileRecord getItem(int rowIndex) {
    // Returns null for an index below 0 or at or past rowCount.
    if (rowIndex >= 0 && rowIndex < rowCount)
      return (FileRecord) items.get(rowIndex);
    else
      return null;
  }

  public final Class getColumnClass(int columnIndex) {
    return columnClasses[columnIndex];
  }

  public boolean isCellEditable(int row, int column) {
    return false;
  }
}
