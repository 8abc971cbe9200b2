/*
 * Table model showing copied PersonName entries as four columns: decoded firstName, decoded
 * lastName, a type label from fileTypeFlags, and the raw middleName. setEntries appends copies and
 * refreshes the cached rowCount. setEntryValue changes a copy's middleName, and getEntries returns
 * the internal list holding those copies.
 */
package app.user.table;

import app.userapi.PersonName;

import java.util.ArrayList;

import app.util.table.SortableTableModel;
import ds.errmsg.Messages;
import ds.user.userutil.UserUtil;

public final class RestorePathTableModel extends SortableTableModel
{
  public RestorePathTableModel()
  {
    rows = new ArrayList(0);
    rowCount = 0;
    columnClasses = (new Class[] { String.class, String.class, String.class, String.class });
  }

  private ArrayList rows;
  private int rowCount;
  private static String columnNames[] =
  {
    "table.SQLLocationModel.SourceDatabase", "table.SQLLocationModel.DestinationDatabase", "table.ConfirmOrderModel.Type", "table.InitBackupPathModel.Path"
  };
  private Class columnClasses[];

  public final Class getColumnClass(int i)
  {
    return columnClasses[i];
  }

  public final int getColumnCount()
  {
    return columnNames.length;
  }

  public final String getColumnName(int i)
  {
    if (i < getColumnCount())
    {
      if (columnNames[i].length() > 0)
        return Messages.getString(columnNames[i]);
      else
        return " ";
    } else
    {
      return "Error :(";
    }
  }

  public final int getRowCount()
  {
    return rowCount;
  }

  public final Object getValueAt(int i, int j)
  {
    // Indices outside the cached row count or the four columns return null.
    if (i >= rowCount || j < 0 || j >= getColumnCount())
      return null;
    PersonName personname = (PersonName)rows.get(i);
    switch (j)
    {
    case 0: // '\0'
      return UserUtil.decodeHexEscapes(personname.firstName);

    case 1: // '\001'
      return UserUtil.decodeHexEscapes(personname.lastName);

    case 2: // '\002'
      // Bit 1 is tested before bit 2, so fileTypeFlags 3 shows the Log label, 2 shows Data, and 0
      // shows an empty string.
      if ((personname.fileTypeFlags & 1L) != 0L)
        return Messages.getString("table.RestorePathModel.Log");
      if ((personname.fileTypeFlags & 2L) != 0L)
        return Messages.getString("table.RestorePathModel.Data");
      else
        return "";

    case 3: // '\003'
      return personname.middleName;
    }
    return null;
  }

  /**
   * Appends new PersonName objects without clearing earlier entries or firing model events, so
   * later setEntryValue calls change these copies and leave the caller's objects untouched.
   */
  public final void setEntries(ArrayList arraylist)
  {
    for (int i = 0; i < arraylist.size(); i++)
    {
      PersonName personname = (PersonName)arraylist.get(i);
      PersonName personname1 = new PersonName();
      personname1.middleName = personname.middleName;
      personname1.firstName = personname.firstName;
      personname1.lastName = personname.lastName;
      personname1.fileTypeFlags = personname.fileTypeFlags;
      rows.add(personname1);
    }

    // getRowCount, getValueAt and setEntryValue all read this cached count, so it has to be
    // refreshed after every change to rows.
    rowCount = rows.size();
  }

  public final ArrayList getEntries()
  {
    return rows;
  }

  public final void setEntryValue(int i, String s)
  {
    // Positions at or past the cached count are ignored silently.
    if (i >= rowCount)
      return;
    PersonName personname = (PersonName)rows.get(i);
    personname.middleName = s;
  }
}
