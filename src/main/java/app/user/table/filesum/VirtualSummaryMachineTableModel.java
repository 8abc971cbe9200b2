/*
 * Shows CountedRecord entries as a read-only three-column table. Each record's backslash-separated
 * label is split into datacenter, path and machine text. The split is redone inside getValueAt for
 * every cell request, so nothing is cached beyond the list and its size. setItems replaces the
 * list and refreshes the tables, and getItem gives the record for a row or null.
 */
package app.user.table.filesum;

import app.userapi.CountedRecord;
import app.util.table.SortableTableModel;

import java.util.ArrayList;

public final class VirtualSummaryMachineTableModel extends SortableTableModel {
  private java.util.ArrayList items = new ArrayList(0);

  /**
   * Cached list size. It is set only in setItems.
   */
  private int rowCount = 0;

  private String[] columnNames = {
      "table.filesum.VirtualSummaryMachineModel.DataCenter",
      "table.filesum.VirtualSummaryMachineModel.Path",
      "table.filesum.VirtualSummaryMachineModel.Machine" };

  private Class[] columnClasses = { String.class, String.class, String.class };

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
      CountedRecord item = (CountedRecord) items.get(row);

      // Trace: the label "DC1\\a\\b\\vm1\\" gives datacenter "DC1", then the trailing backslash is
      // dropped, leaving path "a\\b" and machine "vm1". A label with no backslash, such as "vm1",
      // gives an empty datacenter and path.
      String sDatacenter = "";
      String sPath = "";
      String sMachine = "";
      String sLabel = item.label;
      String sFiltredLabel = sLabel;
      int intIndex;

      // Split a "datacenter\path\machine" label into its parts
      if ((intIndex = sFiltredLabel.indexOf("\\")) > 0) {
        // Only a backslash after the first character counts as a datacenter separator. In "\\x"
        // the index is 0, so the datacenter stays empty.
        sDatacenter = sFiltredLabel.substring(0, intIndex);
        sFiltredLabel = sFiltredLabel.substring(intIndex + 1);
      }
      // Removes a single trailing backslash so that the machine part is not empty. An empty string
      // skips this step.
      if (sFiltredLabel.length() > 0 && (intIndex = sFiltredLabel.lastIndexOf("\\")) == (sFiltredLabel
          .length() - 1)) {
        sFiltredLabel = sFiltredLabel.substring(0, intIndex);
      }
      // The text after the last backslash is the machine and everything before it is the path.
      if ((intIndex = sFiltredLabel.lastIndexOf("\\")) == -1) {
        sMachine = sFiltredLabel;
        sPath = "";
      } else {
        sMachine = sFiltredLabel.substring(intIndex + 1);
        sPath = sFiltredLabel.substring(0, intIndex);
      }

      switch (column) {
      case 0:
        return new String(sDatacenter);
      case 1:
        return new String(sPath);
      case 2:
        return new String(sMachine);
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
    rowCount = newList.size();
    this.items = newList;
    fireTableDataChanged();
  }

  public final CountedRecord getItem(int rowIndex) {
    // Unlike getValueAt, this is bounds-checked and returns null for any index outside 0 to
    // rowCount-1.
    if (rowIndex >= 0 && rowIndex < rowCount)
      return (CountedRecord) items.get(rowIndex);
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
