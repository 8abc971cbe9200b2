/*
 * Read-only Swing table model over a list of ProfileRecord5 rows, offering a normal seven-column
 * layout and a two-column layout for deleted records. The deletedView flag selects which header
 * keys, value mapping and column classes are used for every lookup. showDeletedColumns switches to
 * the deleted layout and fires a structure-change event so the table rebuilds its columns, while
 * setRecords swaps in a new list and fires row and data-change events.
 */
package app.user.table;

import ds.errmsg.Messages;
import ds.user.pictures.Icons;
import app.userapi.ProfileRecord5;
import ds.util.DateCell;
import app.util.table.SortableTableModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * Generation model
 */
public final class GenerationModel extends SortableTableModel
{
  private List records = new ArrayList(0);

  /**
   * Header keys for the normal layout; the empty first key yields an empty header for the icon
   * column.
   */
  private static final List columnKeys = new ArrayList(7);

  /**
   * Header keys used only while deletedView is true.
   */
  private static final List deletedColumnKeys = new ArrayList(2);

  private boolean deletedView = false;

  /**
   * Column classes for the normal layout, indexed by column number.
   */
  private static final List columnClasses = new ArrayList(7);

  /**
   * Fills the shared key and class lists once, when the class is loaded, in the same column order
   * that getValueAt uses.
   */
  static
  {
    columnKeys.add("");
    columnKeys.add("table.SelectContinuousGenerationModel.StartTime");
    columnKeys.add("table.SelectContinuousGenerationModel.EndTime");
    columnKeys.add("table.SelectGenerationModel.Errors");
    columnKeys.add("table.SelectGenerationModel.Files");
    columnKeys.add("table.SelectGenerationModel.OnLineAmount");
    columnKeys.add("table.SelectGenerationModel.ActivityID");

    deletedColumnKeys.add("table.SelectGenerationModel.DeleteTime");
    deletedColumnKeys.add("table.SelectGenerationModel.DeletedFiles");

    columnClasses.add(ImageIcon.class);
    columnClasses.add(Date.class);
    columnClasses.add(String.class);
    columnClasses.add(Long.class);
    columnClasses.add(Long.class);
    columnClasses.add(Long.class);
    columnClasses.add(Long.class);
  }

  public final ProfileRecord5 getRecord(int row)
  {
    if (row >= getRowCount()) return null;
    return (ProfileRecord5)records.get(row);
  }

  public final int getRowCount()
  {
    return records.size();
  }

  /**
   * Sets deletedView and fires a structure change, so the table asks again for the column count,
   * names and classes.
   */
  public final void showDeletedColumns(boolean show)
  {
    deletedView = true;
    fireTableStructureChanged();
  }

  public final String getColumnName(int column)
  {
    if (column < getColumnCount())
    {
      String key;
      if (deletedView)
        key = (String)deletedColumnKeys.get(column);
      else key = (String)columnKeys.get(column);

      // An empty key gives an empty header rather than a message lookup.
      if (key.length() > 0)
        return Messages.getString(key);
      return "";
    }
    else return "Error :(";
  }

  public final int getColumnCount()
  {
    if (deletedView)
      return deletedColumnKeys.size();
    else return columnKeys.size();
  }

  public final Object getValueAt(int row, int column)
  {
    if (row > getRowCount() || column < 0 || column >= getColumnCount())
      return null;

    ProfileRecord5 record = (ProfileRecord5)records.get(row);

    if (deletedView)
    {
      switch (column)
      {
        case 0:
          // A missing leave date, or one at time zero, is shown as an empty cell.
          if (record.leaveDate == null || record.leaveDate.getTime() == 0L)
            return null;
          return record.leaveDate;

        case 1:
          return new Long(record.createdMillis);

        default:
          return "Error :(";
      }
    }
    else
    {
      switch (column)
      {
        case 0:
          // Only a reserve value of 11 gets the locked icon; every other value shows no icon.
          switch ((int)record.reserve)
          {
            case 11:
              return Icons.lockedIcon;
            default:
              return null;
          }

        case 1:
          // Start time is shown through a DateCell built from the birth date in milliseconds.
          return new DateCell(record.birthDate.getTime(), true);

        case 2:
          if (record.leaveDate == null || record.leaveDate.getTime() == 0L)
            return null;
          return record.leaveDate;

        case 3:
          return new Long(record.referralId);

        case 4:
          return new Long(record.createdMillis);

        case 5:
          return new Long(record.loginMillis);

        case 6:
          return new Long(record.credit);

        default:
          return "Error :(";
      }
    }
  }

  public final Class getColumnClass(int column)
  {
   // Classes follow the normal seven-column layout; the deleted view reports its own two columns.
   if (deletedView)
     return column == 0 ? Date.class : Long.class;
   return (Class)columnClasses.get(column);
  }

  public final boolean isCellEditable(int row, int column)
  {
    return false;
  }

  /**
   * Replaces the record list, then fires insert or delete events for the size difference and a
   * full data-changed event.
   */
  public final void setRecords(List records)
  {
    int oldSize = records.size();
    this.records = records;
    int newSize = records.size();
    if (oldSize < newSize)
      fireTableRowsInserted (oldSize, newSize - 1);
    if (oldSize > newSize)
      fireTableRowsDeleted (newSize, oldSize - 1);
    fireTableDataChanged();
  }
}
