/*
 * Swing table model that shows FileLocationEntry rows as icon, source, destination and restore
 * path. Rows are appended through addLocation, which fires insert and data-changed events, or
 * removed by clear, which fires none. While setEditable has left editing on, the destination and
 * restore path cells can be edited and are written back through setValueAt, with the restore path
 * normalised on the way in.
 */
package app.user.table;

import ds.errmsg.Messages;
import app.util.table.SortableTableModel;

import java.util.ArrayList;

import javax.swing.ImageIcon;

/**
 * Files Locations model
 */
public final class FileLocationModel extends SortableTableModel
{
  private ArrayList locations = new ArrayList(0);

  private static String[] columnKeys =
  {
    "",
    "table.FileLocationModel.Source",
    "table.FileLocationModel.Destination",
    "table.FileLocationModel.RestoreTo",
  };

  /**
   * Indexed directly by column number in getColumnClass; the first four entries line up with the
   * columns named in columnKeys.
   */
  private Class[]columnClasses =
    { ImageIcon.class, String.class, String.class,
      String.class, String.class, String.class, String.class, String.class};

  private boolean editable = true;

  /**
   * Returns null for any row at or past the end of the list.
   */
  public final FileLocationEntry getLocation(int row)
  {
    if (row >= getRowCount()) return null;
    return (FileLocationEntry)locations.get(row);
  }

  public final void clear()
  {
    locations.clear();
  }

  public final void addLocation(FileLocationEntry location)
  {
    locations.add(location);
    fireTableRowsInserted (locations.size()-1, locations.size());
    fireTableDataChanged();
  }

  public final int getRowCount()
  {
    return locations.size();
  }

  public final String getColumnName(int column)
  {
    if (column < getColumnCount())
    {
      // An empty key gives a blank header instead of a message lookup.
      if (columnKeys[column].length() > 0)
        return Messages.getString(columnKeys[column]);
      else return " ";
    }
    else return "Error :(";
  }

  public final int getColumnCount()
  {
    return columnKeys.length;
  }

  public final Object getValueAt(int row, int column)
  {
    if (row > getRowCount() || column < 0 || column >= getColumnCount())
      return null;

    FileLocationEntry location = (FileLocationEntry)locations.get(row);

    switch (column)
    {
      case 0:
        return location.icon;

      case 1:
        return location.source;

      case 2:
        return location.destination;

      case 3:
        return location.restorePath;

      default:
        return "Error :(";
    }
  }

  public final void setValueAt(Object value, int row, int column)
  {
    FileLocationEntry location = (FileLocationEntry)locations.get(row);

    switch (column)
    {
      case 1:
        // The source column keeps its value; nothing is written for it.
        break;

      case 2:
        location.destination = (String)value;
        break;

      case 3:
        // Empty input becomes a single backslash, and one trailing backslash is cut off;
        // D:\restore\ is stored as D:\restore.
        if (value.toString().length() == 0)
          location.restorePath = "\\";
        else if (value.toString().charAt(value.toString().length() - 1) == '\\')
          location.restorePath = ((String)value).substring(0, value.toString().length() - 1);
        else location.restorePath = (String)value;
        // A result that is blank after trimming is reset to a backslash, so input made of a lone \
        // is first cut to empty and then stored as \.
        if (location.restorePath.trim().length() == 0)
          location.restorePath = "\\";
        break;

    }
  }

  public final Class getColumnClass(int column)
  {
   return columnClasses[column];
  }

  public final void setEditable(boolean pleaseEdit)
  {
    editable = pleaseEdit;
  }

  public final boolean isCellEditable(int row, int column)
  {
    // Icon and source are never editable; destination and restore path are editable only while the
    // flag is on.
    if (editable && column > 1)
      return true;
    return false;
  }
}
