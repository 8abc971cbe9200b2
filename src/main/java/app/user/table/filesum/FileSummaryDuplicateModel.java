/*
 * Read-only table of ProfileRecord6 duplicate records in five columns, whose headers switch to a
 * backup-set variant when backupSetMode is set. Both header sets have the same length, so the
 * column count and classes do not change between modes. Every column is declared as String,
 * including the time column, whose values are DateCell objects.
 */
package app.user.table.filesum;

import app.userapi.ProfileRecord6;

import java.util.ArrayList;

import app.util.table.SortableTableModel;
import ds.errmsg.Messages;
import ds.util.DateCell;

public final class FileSummaryDuplicateModel extends SortableTableModel 
{
	private ArrayList items = new ArrayList(0);
	private int count = 0;

	private String[] columnKeys = {	"table.filesum.FileSummaryDuplicateModel.ShareName",
									"table.filesum.FileSummaryDuplicateModel.Directory",
									"table.filesum.FileSummaryDuplicateModel.File",
									"table.filesum.FileSummaryDuplicateModel.Lastscan",
		                            "table.filesum.FileSummaryDuplicateModel.Description" };

	private String[] backupSetColumnKeys = {"table.filesum.FileSummaryDuplicateModel.BackupSet",
											"table.filesum.FileSummaryDuplicateModel.Directory",
											"table.filesum.FileSummaryDuplicateModel.File",
											"table.filesum.FileSummaryDuplicateModel.BackupTime",
		                                    "table.filesum.FileSummaryDuplicateModel.Description" };

	/**
	 * Affects only the header text; values read the same fields in either mode.
	 */
	public boolean backupSetMode = false;
	
	private Class[] columnClasses = { String.class,
			                          String.class,
		                              String.class,
		                              String.class,
		                              String.class,
		                              };

	public final int getRowCount() {
		return count;
	}

	public final String getColumnName(int column) {
		if (column < getColumnCount()) {
			if( backupSetMode ) {
				if( backupSetColumnKeys[column].length() > 0 ) {
					return Messages.getString(backupSetColumnKeys[column]);
				} else {
					return " ";
				}
			} else {
				if( columnKeys[column].length() > 0 ) {
					return Messages.getString(columnKeys[column]);
				} else {
					return " ";
				}
			}
		} else {
			return "Error :(";
		}
	}

	public final int getColumnCount() {
		return backupSetMode ? backupSetColumnKeys.length : columnKeys.length;
	}

	public final Object getValueAt(int row, int column)
	{
		// Returns null for a column outside 0 to 4.
		if( row>count || column<0 || column>=getColumnCount() )
			return null;
		

		ProfileRecord6 rec = (ProfileRecord6)items.get(row);
		switch( column )
		{
		case 0:	return rec.query;
		case 1:	return rec.path;
		case 2:	return rec.host;
		// The DateCell is built from the end date's millisecond time.
		case 3:	return new DateCell( rec.endDate.getTime() );
		
		// The retries code chooses the description: 2001, 2002 and 2003 each map to their own
		// localized message, and any other code gives an empty string.
		case 4:	switch( rec.retries ) {
				case 2001: return Messages.getString("table.filesum.FileSummaryDuplicateModel.CannotFindFile");
				case 2002: return Messages.getString("table.filesum.FileSummaryDuplicateModel.BackupSetDeleted");
				case 2003: return Messages.getString("table.filesum.FileSummaryDuplicateModel.FileDeleted");
				default: return "";
				}
		
		default:
			return null;
		}
	}
	
	/**
	 * Replaces the list and row count together and refreshes the whole table. The given list is
	 * kept itself, not copied.
	 */
	public final void setItems(ArrayList newItems)
	{
		count = newItems.size();
		items = newItems;
		
		fireTableDataChanged();
	}

	public final Class getColumnClass(int column) {
        return columnClasses[column];
   }

	public final boolean isCellEditable(int row, int column) {
		return false;
	}
}
