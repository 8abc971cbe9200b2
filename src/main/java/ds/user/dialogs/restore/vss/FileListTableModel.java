/*
 * Supplies the rows of a file table from the records of one request result, one record per row,
 * and fills the last column by matching each record to a snapshot entry from a second result. The
 * constructor's flag picks one of two column layouts, whose key and class arrays run in parallel,
 * and getValueAt maps indexes through the matching switch. setResults replaces both lists together
 * and fires row events, so it must run before the table has data; rowCount stays 0 until then.
 */
package ds.user.dialogs.restore.vss;

import ds.errmsg.Messages;
import app.userapi.SessionRecord3;
import app.userapi.RangeRecord;
import app.userapi.OrderBatch;
import app.userapi.SnapshotQuery;
import app.util.table.SortableTableModel;
import ds.util.DateCell;

import java.util.ArrayList;

/**
 * Table odel for a list of files
 */
public final class FileListTableModel
   extends SortableTableModel
{
  /**
   * Holds SessionRecord3 items copied from the selection in setResults; getValueAt casts each one
   * to that type.
   */
  private ArrayList rows = new ArrayList(0);
  private int rowCount;
  private boolean withDeleteColumn;
  /**
   * RangeRecord items from the search result, scanned by getSnapshotPath for every snapshot column
   * cell.
   */
  private ArrayList snapshotEntries = new ArrayList(0);

  private static String[] columnKeys = {"table.FileListModel.FileName", 
    "table.FileListModel.FilePath", "table.FindFileModel.BackupTime", 
    "table.FileListModel.LastModified", "table.FileListModel.FileSize", 
    "table.FileListModel.SnapshotID"};
  
  /**
   * Same keys as columnKeys with one leading column, so every other index is shifted up by one.
   */
  private static String[] columnKeysWithDelete = {"table.FileListModel.Deleteable",
    "table.FileListModel.FileName", 
    "table.FileListModel.FilePath", "table.FindFileModel.BackupTime", 
    "table.FileListModel.LastModified", "table.FileListModel.FileSize", 
    "table.FileListModel.SnapshotID"};

  private String[] activeColumnKeys;

  /**
   * Index-for-index with columnKeysWithDelete; the Long entry marks the size column, so a renderer
   * registered for Long applies to it.
   */
  private static Class[] columnClassesWithDelete = 
  {
    Boolean.class, String.class, String.class, String.class, String.class, Long.class, String.class};

  private static Class[] columnClasses =
  {
    String.class, String.class, String.class, String.class, Long.class, String.class};

  private Class[] activeColumnClasses;

  public final int getRowCount()
  {
    return (rowCount);
  } 

  public final String getColumnName(int col)
  {
    if (col < this.getColumnCount())
    {
      // An empty key gives a single space as the header instead of a lookup.
      if (this.activeColumnKeys[col].length() > 0)
      {
        return (Messages.getString(this.activeColumnKeys[col]));
      }
      else
      {
        return (" ");
      }
    }
    return ("Error :(");
  } 

  public final int getColumnCount()
  {
    return (this.activeColumnKeys.length);
  } 

  public final Object getValueAt(int rowIndex, int columnIndex)
  {
    if (rowIndex > this.getRowCount() || (columnIndex < 0 || columnIndex >= this.getColumnCount()))
    {
      return (null);
    }


    SessionRecord3 fileData = (SessionRecord3) rows.get(rowIndex);
    // With the extra column each field sits one index higher, e.g. the size is column 5 here and
    // column 4 in the other switch.
    if (withDeleteColumn)
    {
    	switch (columnIndex)
    	{
    	case 0:
    		return (fileData.enabled);
    	case 1:
    		return (fileData.valueText);
    	case 2:
    		return (fileData.keyName);
    	case 3:
    		return (new DateCell(fileData.startDate.getTime()));
    	case 4:
    		return (new DateCell(fileData.endDate.getTime()));
    	case 5:
    		return (new Long(fileData.amount));
    	case 6:
    		return (getSnapshotPath(fileData));
    	}
    }
    else
    {
    	switch (columnIndex)
    	{
    	case 0:
    		return (fileData.valueText);
    	case 1:
    		return (fileData.keyName);
    	case 2:
    		return (new DateCell(fileData.startDate.getTime()));
    	case 3:
    		return (new DateCell(fileData.endDate.getTime()));
    	case 4:
    		return (new Long(fileData.amount));
    	case 5:
    		return (getSnapshotPath(fileData));
    	}
    }

    return ("Error :(");
  } 

  /**
   * Takes the drive prefix of keyName up to and including the first backslash, then the first
   * entry whose volume equals it and whose timestamp equals startDate in whole seconds. E.g.
   * keyName C:\data\a.txt with a startDate of 1500 ms gives prefix C:\ and timestamp 1. Returns an
   * empty string for a null record, an empty keyName, no match, or a match with no path.
   */
  private String getSnapshotPath(SessionRecord3 fileData)
  {
    String retVal = "";
    if (fileData == null || fileData.keyName == null || fileData.keyName.isEmpty())
    {
      return (retVal);
    }
    // With no backslash indexOf gives -1, so the prefix is empty and only an entry with an empty
    // volume can match.
    String fileDrive = fileData.keyName.substring(0, fileData.keyName.indexOf("\\") + 1);

    for (int i = 0; i < snapshotEntries.size(); i++)
    {
      RangeRecord entry = (RangeRecord) snapshotEntries.get(i);
      if (fileDrive.equals(entry.volume) && entry.timestamp == (fileData.startDate.getTime() / 1000))
      {
        if (entry.snapshotPath != null && !entry.snapshotPath.isEmpty())
        {
          // Keeps the text after the first double backslash, e.g. \\host\share becomes host\share.
          retVal = entry.snapshotPath.substring(entry.snapshotPath.indexOf("\\\\") + 2);
        }
        // Stops at the first match even when its path is empty, so later entries are never tried.
        break;
      } 
    }
    return (retVal);
  } 

  public final Class getColumnClass(int columnIndex)
  {
    return (this.activeColumnClasses[columnIndex]);
  } 

  public final boolean isCellEditable(int rowIndex, int columnIndex)
  {
    return (false);
  } 

  public FileListTableModel(boolean withDeleteColumn)
  {
    this.withDeleteColumn = withDeleteColumn;
    if (this.withDeleteColumn)
    {
      this.activeColumnKeys = columnKeysWithDelete;
      this.activeColumnClasses = columnClassesWithDelete;
    }
    else
    {
      this.activeColumnKeys = columnKeys;
      this.activeColumnClasses = columnClasses;
    } 
  } 

  /**
   * Both results need non-null responseItems lists, since ArrayList.addAll throws on null.
   */
  public final void setResults(OrderBatch _selection, SnapshotQuery _searchResults)
  {
    int newCount;
    int oldCount = rows.size();
    rowCount = 0;
    rows.clear();
    
    rows.addAll(_selection.responseItems);

    snapshotEntries.clear();
    snapshotEntries.addAll(_searchResults.responseItems);

    newCount = this.rows.size();


    this.rowCount = newCount;
    // Row events cover only the count difference: old 5 and new 8 fires inserts for rows 5 to 7,
    // old 8 and new 3 fires deletes for rows 3 to 7. The final data-changed event then refreshes
    // every row.
    if (oldCount < rowCount)
    {
      fireTableRowsInserted(oldCount, rowCount - 1);
    }

    if (oldCount > rowCount)
    {
      fireTableRowsDeleted(rowCount, oldCount - 1);
    } 

    fireTableDataChanged();
  } 
}
