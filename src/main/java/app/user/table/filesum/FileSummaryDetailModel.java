/*
 * Read-only table of ProfileRecord6 file details with three header sets: ten columns by default,
 * seven when backupSetMode is set, and three when duplicateMode is set. getColumnName and
 * getColumnCount test backupSetMode first. In duplicate mode, getValueAt and getColumnClass shift
 * the view's columns 0 to 2 by four, so they read the size, duplication and duplicate-ID fields
 * and classes. setItems replaces the list and row count together and refreshes the whole table.
 */
package app.user.table.filesum;

import app.userapi.ProfileRecord6;

import java.util.ArrayList;

import app.util.table.SortableTableModel;
import ds.errmsg.Messages;
import ds.util.DateCell;

public final class FileSummaryDetailModel extends SortableTableModel 
{
	private ArrayList items = new ArrayList(0);
	private int count = 0;

	private String[] columnKeys = {	"table.filesum.FileSummaryDetailModel.ShareName",
									"table.filesum.FileSummaryDetailModel.Directory",
									"table.filesum.FileSummaryDetailModel.File",
									"table.filesum.FileSummaryDetailModel.LastScan",
									"table.filesum.FileSummaryDetailModel.FileSize",
		                            "table.filesum.FileSummaryDetailModel.Duplication",
		                            "table.filesum.FileSummaryDetailModel.DuplicateID",
		                            "table.filesum.FileSummaryDetailModel.LastModified",
		                            "table.filesum.FileSummaryDetailModel.LastAccessed",
		                            "table.filesum.FileSummaryDetailModel.Description" };

	private String[] backupSetColumnKeys = {"table.filesum.FileSummaryDetailModel.BackupSet",
											"table.filesum.FileSummaryDetailModel.Directory",
											"table.filesum.FileSummaryDetailModel.File",
											"table.filesum.FileSummaryDetailModel.BackupTime",
											"table.filesum.FileSummaryDetailModel.FileSize",
		                                    "table.filesum.FileSummaryDetailModel.Duplication",
		                                    "table.filesum.FileSummaryDetailModel.DuplicateID" };

	private String[] duplicateColumnKeys = {"table.filesum.FileSummaryDetailModel.FileSize",
											"table.filesum.FileSummaryDetailModel.Duplication",
	                                        "table.filesum.FileSummaryDetailModel.DuplicateID" };

	/**
	 * Both flags are public and read on every call, and setting one fires no table event.
	 */
	public boolean backupSetMode = false;
	public boolean duplicateMode = false;
	
	private Class[] columnClasses = { String.class,
			                          String.class,
		                              String.class,
		                              String.class,
		                              Long.class,
		                              Long.class,
		                              Long.class,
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
			} else if( duplicateMode ) {
				if( duplicateColumnKeys[column].length() > 0 ) {
					return Messages.getString(duplicateColumnKeys[column]);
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
		return backupSetMode ? backupSetColumnKeys.length :
							   duplicateMode ? duplicateColumnKeys.length : columnKeys.length;
	}

	public final Object getValueAt(int row, int column)
	{
		// Returns null for a column outside the current set; this check runs before the duplicate
		// shift.
		if( row>count || column<0 || column>=getColumnCount() )
			return null;
		

		ProfileRecord6 rec = (ProfileRecord6)items.get(row);

		// duplicate mode shows only the columns from FileSize on
		if( duplicateMode )
			column += 4;

		// For example, view column 1 in duplicate mode becomes 5 and returns timeout as a Long
		// under the Duplication header.
		switch( column )
		{
		case 0:	return rec.query;
		case 1:	return rec.path;
		case 2:	return rec.host;
		// Columns 3, 7 and 8 wrap the record date's millisecond time in a DateCell.
		case 3:	return new DateCell( rec.endDate.getTime() );
		case 4:	return new Long(rec.flagsB);
		case 5:	return new Long(rec.timeout);
		case 6:	return new Long(rec.flagsA);
		case 7:	return new DateCell( rec.startDate.getTime() );
		case 8:	return new DateCell( rec.expiry.getTime() );
		
		// The retries code picks the text for this column: 1001 and 1002 each map to their own
		// localized message, and any other code shows an empty cell.
		case 9:	switch( rec.retries ) {
				case 1001: return Messages.getString("table.filesum.FileSummaryDetailModel.GenSignatureFailure");
				case 1002: return Messages.getString("table.filesum.FileSummaryDetailModel.DuplicateInfo");
				default: return "";
				}
		
		default:
			return null;
		}
	}
	
	public final void setItems(ArrayList newItems)
	{
		count = newItems.size();
		items = newItems;
		
		fireTableDataChanged();
	}
	
	public final ProfileRecord6 getItem( int id )
	{
		// Returns null rather than throwing for an index outside 0 to count-1.
		return (id<0 || id>=count) ? null : (ProfileRecord6)items.get(id);
	}

	public final Class getColumnClass(int column) {
        // Applies the same shift of four as getValueAt, so duplicate column 0 reports Long.
        return columnClasses[column+(duplicateMode?4:0)];
   }

	public final boolean isCellEditable(int row, int column) {
		return false;
	}
}
