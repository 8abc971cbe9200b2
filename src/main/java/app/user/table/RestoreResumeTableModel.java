/*
 * Read-only table model of FileActivity rows. It turns each row's numeric size and depth fields
 * into localized type and status labels and shows non-positive dates as blank. The remaining
 * fields are passed through unchanged. setRows installs the caller's list and fires row events
 * sized to the change.
 */
package app.user.table;

import app.userapi.FileActivity;

import java.util.ArrayList;
import java.util.Date;

import app.util.table.SortableTableModel;
import ds.errmsg.Messages;

public final class RestoreResumeTableModel extends SortableTableModel
{
  public RestoreResumeTableModel()
  {
    rows = new ArrayList(0);
    // Columns 2 and 4 report Date, matching the Date objects or null that getValueAt returns
    // there.
    columnClasses = (new Class[] { 
      String.class, String.class, Date.class, String.class, Date.class, 
      String.class, String.class
    });
  }

  private ArrayList rows;
  private static String columnNames[] = 
  { 
    "tableRestoreResumeModel.column.Name", "tableRestoreResumeModel.column.Type", "tableRestoreResumeModel.column.CreateTime", "tableRestoreResumeModel.column.CreatedBy", "tableRestoreResumeModel.column.ModifyTime", "tableRestoreResumeModel.column.ModifiedBy", "tableRestoreResumeModel.column.Status"
  };
  private Class columnClasses[];

  public final FileActivity getRow(int i)
  {
    // Indices at or past the end give null instead of throwing.
    if (i >= getRowCount())
      return null;
    else
      return (FileActivity)rows.get(i);
  }

  public final int getRowCount()
  {
    return rows.size();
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

  public final int getColumnCount()
  {
    return columnNames.length;
  }

  public final Object getValueAt(int i, int j)
  {
    if (i > getRowCount() || j < 0 || j >= getColumnCount())
      return null;
    FileActivity fileactivity = (FileActivity)rows.get(i);
    switch (j)
    {
    case 0: // '\0'
      return fileactivity.kind;

    case 1: // '\001'
      // size is narrowed to int, keeping only its low 32 bits, and each listed code maps to one
      // message key. For example 10 gives the mysql key, while 24 and 32 both give the hyperv key
      // and 33 and 40 both give the ptov key.
      switch ((int)fileactivity.size)
      {
      case 3: // '\003'
        return Messages.getString("set.type.description.exchange_full");

      case 26: // '\032'
        return Messages.getString("set.type.description.vss_exchange");

      case 6: // '\006'
        return Messages.getString("set.type.description.exchange_email");

      case 10: // '\n'
        return Messages.getString("set.type.description.mysql");
      case 11:
        return Messages.getString("set.type.description.postgresql");

      case 15: // '\017'
        return Messages.getString("set.type.description.db2");

      case 29: // '\035'
        return Messages.getString("set.type.description.vmware_vadp");

      case 18: // '\022'
        return Messages.getString("set.type.description.sharepoint");

      case 28: // '\034'
        return Messages.getString("set.type.description.vss_sharepoint");

      case 1: // '\001'
        return Messages.getString("set.type.description.ms_sql_server");

      case 25: // '\031'
        return Messages.getString("set.type.description.vss_sql");

      case 9: // '\t'
        return Messages.getString("set.type.description.as400");

      case 22: // '\026'
        return Messages.getString("set.type.description.sybase");

      case 12: // '\f'
        return Messages.getString("set.type.description.oracle_linux");

      case 27: // '\033'
        return Messages.getString("set.type.description.oracle_sbt");

      case 4: // '\004'
        return Messages.getString("set.type.description.oracle_windows");

      case 23: // '\027'
        return Messages.getString("set.type.description.domino");

      case 7: // '\007'
        return Messages.getString("set.type.description.outlook");

      case 5: // '\005'
        return Messages.getString("set.type.description.permissions");

      case 21: // '\025'
        return Messages.getString("set.type.description.xenserver");

      case 20: // '\024'
        return Messages.getString("set.type.description.vmware");

      case 16: // '\020'
        return Messages.getString("set.type.description.lotus");

      case 32: // ' '
        return Messages.getString("set.type.description.hyperv");

      case 24: // '\030'
        return Messages.getString("set.type.description.hyperv");

      case 0: // '\0'
        return Messages.getString("set.type.description.file_system");

      case 17: // '\021'
        return Messages.getString("set.type.description.groupwise");


      case 33: // '!'
        return Messages.getString("set.type.description.ptov");

      case 40: // '('
        return Messages.getString("set.type.description.ptov");
 
      case 34: // '"'
    	  return Messages.getString("set.type.description.salesforce");
	    
      case 35: // '#'
    	  return Messages.getString("set.type.description.googleapps");
    	  
      case 36: // '$'
	    return Messages.getString("set.type.description.office365");
      }
      // Any code not listed above, such as 2 or 8, falls back to this key.
      return Messages.getString("common.AllCustomer");

    case 2: // '\002'
      // A timestamp of zero or earlier, e.g. new Date(0), shows as an empty cell instead of a
      // date.
      if (fileactivity.createdDate.getTime() <= 0L)
        return null;
      else
        return fileactivity.createdDate;

    case 3: // '\003'
      return fileactivity.host;

    case 4: // '\004'
      if (fileactivity.updatedDate.getTime() <= 0L)
        return null;
      else
        return fileactivity.updatedDate;

    case 5: // '\005'
      return fileactivity.path;

    case 6: // '\006'
      // Only depth values 1 to 4 have their own status; 0, negative values and anything above 4
      // show the undefined status.
      switch ((int)fileactivity.depth)
      {
      default:
        return Messages.getString("dialogs.restoreresume.status.undefined");
      case 1: // '\001'
        return Messages.getString("dialogs.restoreresume.status.started");
      case 3: // '\003'
        return Messages.getString("dialogs.restoreresume.status.finishedwitherror");
      case 4: // '\004'
        return Messages.getString("dialogs.restoreresume.status.finished");
      case 2: // '\002'
        return Messages.getString("dialogs.restoreresume.status.unfinished");
      }
    }
    return "Error :(";
  }

  public final Class getColumnClass(int i)
  {
    return columnClasses[i];
  }

  public final boolean isCellEditable(int i, int j)
  {
    // No cell can be edited, whatever the row or column.
    return false;
  }

  /**
   * Keeps the caller's list rather than a copy. Going from 2 rows to 5 fires rows 2 to 4 inserted,
   * going from 5 to 2 fires rows 2 to 4 deleted, and a full data change follows in both cases.
   */
  public final void setRows(ArrayList arraylist)
  {
    int i = rows.size();
    rows = arraylist;
    int j = rows.size();
    if (i < j)
      fireTableRowsInserted(i, j - 1);
    if (i > j)
      fireTableRowsDeleted(j, i - 1);
    fireTableDataChanged();
  }
}
