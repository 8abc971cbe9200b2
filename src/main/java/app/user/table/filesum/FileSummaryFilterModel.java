/*
 * Read-only table of ProfileRecord6 category rows in eight columns: category name, file count, two
 * file percentages, size, two size percentages, and share or backup-set name. The percentages
 * against the whole data set are computed here from the totals passed to setGlobalTotals. The
 * other percentages come from the record as they are.
 */
package app.user.table.filesum;

import app.userapi.ProfileRecord6;

import java.util.ArrayList;

import ds.user.dialogs.filesum.FileSummaryDlg;
import app.util.table.SortableTableModel;
import ds.errmsg.Messages;

public final class FileSummaryFilterModel extends SortableTableModel 
{
	private ArrayList items = new ArrayList(0);
	private int count = 0;

	/**
	 * Both totals start at zero, which makes columns 3 and 6 return null until setGlobalTotals is
	 * called.
	 */
	private long globalFiles, globalSize;
	
	private String[] columnKeys = {	"table.filesum.FileSummaryFilterModel.Category",
									"table.filesum.FileSummaryFilterModel.Files",
									"table.filesum.FileSummaryFilterModel.FilesPercentage",
		                            "table.filesum.FileSummaryFilterModel.FilesOfGlobal",
		                            "table.filesum.FileSummaryFilterModel.Size",
		                            "table.filesum.FileSummaryFilterModel.SizePercentage",
		                            "table.filesum.FileSummaryFilterModel.SizeOfGlobal",
		                            "table.filesum.FileSummaryFilterModel.ShareName" };
	
	public boolean backupSetMode = false;
	
	private Class[] columnClasses = { String.class,
			Long.class, Long.class, Long.class,
			Long.class, Long.class, Long.class,
			String.class };

	public final int getRowCount() {
		return count;
	}

	public final String getColumnName(int column) {
		if (column < getColumnCount()) {
			// In backup-set mode only the last header changes.
			if( backupSetMode && column==columnKeys.length-1 ) {
				return Messages.getString("table.filesum.FileSummaryFilterModel.BackupSet");
			} else if( columnKeys[column].length() > 0 ) {
				return Messages.getString(columnKeys[column]);
			} else {
				return " ";
			}
		} else {
			return "Error :(";
		}
	}

	public final int getColumnCount() {
		return columnKeys.length;
	}

	public final Object getValueAt(int row, int column)
	{
		if( row>count || column<0 || column>=getColumnCount() )
			return null;
		
		ProfileRecord6 rec = (ProfileRecord6)items.get(row);
		switch( column )
		{
		// flagsA is cast to int and used as an index into FileSummaryDlg.categoryNames.
		case 0:	return FileSummaryDlg.categoryNames[(int)rec.flagsA];
		case 1:	return new Long(rec.timeout);
		case 2:	return new Long(rec.flagsC);
		// Multiplies by 100 before integer division: 250 files out of 1000 gives 25, and 3 out of
		// 1000 gives 0. A zero total gives null instead of dividing.
		case 3:	return (globalFiles==0) ? null : new Long( rec.timeout*100/globalFiles );
		case 4:	return new Long(rec.flagsB);
		case 5:	return new Long(rec.port);
		case 6:	return (globalSize==0) ? null : new Long( rec.flagsB*100/globalSize );
		case 7:	return rec.query;
		default:
			return "Error :(";
		}
	}
	
	public final void setItems(ArrayList newItems)
	{
		count = newItems.size();
		items = newItems;
		
		fireTableDataChanged();
	}

	/**
	 * Size comes first, then file count.
	 */
	public final void setGlobalTotals( long sumSize, long sumFiles )
	{
		globalFiles = sumFiles;
		globalSize = sumSize;
	}

	public final ProfileRecord6 getItem( int id )
	{
		return (id<0 || id>=count) ? null : (ProfileRecord6)items.get(id);
	}

	public final Class getColumnClass(int column) {
        return columnClasses[column];
   }

	public final boolean isCellEditable(int row, int column) {
		return false;
	}
}
