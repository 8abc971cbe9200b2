/*
 * Read-only table of ProfileRecord6 category totals in five columns: category name, file count,
 * file percentage, size and size percentage. Every number, the percentages included, is taken
 * straight from a record field, so nothing is computed here. setItems replaces the list and count
 * together and refreshes the whole table.
 */
package app.user.table.filesum;

import app.userapi.ProfileRecord6;

import java.util.ArrayList;

import ds.user.dialogs.filesum.FileSummaryDlg;
import app.util.table.SortableTableModel;
import ds.errmsg.Messages;

public final class FileSummaryGlobalModel extends SortableTableModel 
{
	private ArrayList items = new ArrayList(0);
	private int count = 0;

	private String[] columnKeys = {	"table.filesum.FileSummaryGlobalModel.Category",
									"table.filesum.FileSummaryGlobalModel.Files",
									"table.filesum.FileSummaryGlobalModel.FilesPercentage",
		                            "table.filesum.FileSummaryGlobalModel.Size",
		                            "table.filesum.FileSummaryGlobalModel.SizePercentage" };

	private Class[] columnClasses = { String.class,
			                          Long.class,
			                          Long.class,
			                          Long.class,
			                          Long.class };

	public final int getRowCount() {
		return count;
	}

	public final String getColumnName(int column) {
		if (column < getColumnCount()) {
			if( columnKeys[column].length() > 0 ) {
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
		// Returns null for a column outside 0 to 4.
		if( row>count || column<0 || column>=getColumnCount() )
			return null;
		
		ProfileRecord6 rec = (ProfileRecord6)items.get(row); 
		switch( column )
		{
		// The category name is looked up in FileSummaryDlg.categoryNames, with flagsA cast to int
		// as the index.
		case 0:	return FileSummaryDlg.categoryNames[(int)rec.flagsA];
		case 1:	return new Long(rec.timeout);
		case 2:	return new Long(rec.flagsC);
		case 3:	return new Long(rec.flagsB);
		case 4:	return new Long(rec.port);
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
	
	public final ProfileRecord6 getItem( int id )
	{
		// An index outside 0 to count-1 gives null instead of an exception.
		return (id<0 || id>=count) ? null : (ProfileRecord6)items.get(id);
	}

	public final Class getColumnClass(int column) {
        return columnClasses[column];
   }

	public final boolean isCellEditable(int row, int column) {
		return false;
	}
}
