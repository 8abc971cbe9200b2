package ds.user.table.filesum.adv;

import ds.errmsg.Messages;

import app.util.table.SortableTableModel;

/**
 * Table model that is intended to show summaries, generated from an list of
 * ScheduleRecord4 task data.
 */

public final class AccessReportTableModel extends SortableTableModel
{

  private static final java.util.List columnNames = new java.util.ArrayList(4);

  private static final java.util.List columnClasses =
    new java.util.ArrayList(4);

  /**
   * rows is handed out by getRows, so callers can change it directly without any table event.
   */
  private java.util.List rows = new java.util.ArrayList(0);

  static
  {
    columnNames.add("");
    columnNames.add("table.filesum.adv.AccessReportModel.AccessTime");
    columnNames.add("table.filesum.adv.AccessReportModel.Size");
    columnNames.add("table.filesum.adv.AccessReportModel.Files");

    columnClasses.add(java.awt.Color.class);
    columnClasses.add(java.util.Date.class);
    columnClasses.add(Long.class);
    columnClasses.add(Long.class);
  }

  /**
   * Creates a new AccessReportTableModel
   */
  public AccessReportTableModel()
  {
    // The renderer is created and then dropped; nothing is registered with it.
    AccDateRenderer renderer = new AccDateRenderer();
  }

  /**
   * Gets the internal reference for the internal list for this model.
   * @return a reference to the internal list.
   */
  public java.util.List getRows()
  {
    return this.rows;
  }

  /**
   * Gets the specified row details.
   * @param index
   *          the row index to get.
   * @return a AccessReportRow or a null, if no row exists at specified row
   *         index.
   */
  public AccessReportRow getRow(int index)
  {
    // Negative indexes are not caught and throw on rows.get.
    if (index >= getRowCount())
    {
      return null;
    }

    return (AccessReportRow) rows.get(index);
  }

  public int getRowCount()
  {
    return rows.size();
  }

  public String getColumnName(int columnIndex)
  {
    if (columnIndex < getColumnCount())
    {
      if (((String) columnNames.get(columnIndex)).length() > 0)
        return Messages.getString((String) columnNames.get(columnIndex));
      else
        return " ";
    }
    else
    {
      return "Error :(";
    }
  }

  public int getColumnCount()
  {
    return columnNames.size();
  }

  /**
   * Gets the value to be displayed in a cell of the table.
   * @param rowIndex
   *          0 index-based cell row.
   * @param columnIndex
   *          0 index-based cell column.
   */
  public Object getValueAt(int rowIndex, int columnIndex)
  {
    // rowIndex == getRowCount passes this check and throws on rows.get.
    if (rowIndex > getRowCount() || columnIndex < 0
        || columnIndex >= getColumnCount())
    {
      return null;
    }

    AccessReportRow row = (AccessReportRow) rows.get(rowIndex);

    switch (columnIndex)
    {
      case 0:
        return row.color;
      case 1:
        // The age is sent as text, even though the column is declared as Date.
        return AccDateRenderer.describeAge(row.summary.updatedDate);
      case 2:
        // Shifting right by 20 divides by 1,048,576, so 5,242,880 bytes shows as 5 and partial
        // megabytes are cut off.
        return new Long(row.summary.accountId >> 20); // bytes to Mbytes
      case 3:
        return new Long(row.summary.ownerId);
      default:
        return "Error :(";
    }
  }

  public Class getColumnClass(int columnIndex)
  {
    return (Class) columnClasses.get(columnIndex);
  }

  public boolean isCellEditable(int arg0, int arg1)
  {
    return false;
  }

  /**
   * Sets the contents for this model, and forces the table area to be
   * refreshed.
   * @param newRows
   *          a list of AccessReportRow contents.
   */
  public void setRows(java.util.List newRows)
  {
    // Insert or delete events for the size change are followed by a full data-changed event, so
    // listeners are told twice.
    int oldRowCount = this.rows.size();
    this.rows = newRows;
    int newRowCount = this.rows.size();
    if (oldRowCount < newRowCount)
    {
      super.fireTableRowsInserted(oldRowCount, newRowCount - 1);
    }
    if (oldRowCount > newRowCount)
    {
      super.fireTableRowsDeleted(newRowCount, oldRowCount - 1);
    }
    super.fireTableDataChanged();
  }

}
