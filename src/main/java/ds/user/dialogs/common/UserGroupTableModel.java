/*
 * Read-only Swing table model over a list of MetricRecord search results, with four columns: an
 * icon, then nickname, bio and slug. setRows swaps in the list and caches its size, and every cell
 * lookup reads that list.
 */
package ds.user.dialogs.common;

import ds.errmsg.Messages;
import ds.user.pictures.Icons;
import app.userapi.MetricRecord;

import java.util.ArrayList;

final class UserGroupTableModel extends app.util.table.SortableTableModel {

	private ArrayList rows;
	private int rowCount;
	private String[] columnNames;
	private Class[] columnClasses;
	
	public UserGroupTableModel(){
		rows = new ArrayList(0);
		rowCount = 0;
		columnNames = new String[4];
		// Column 0 is declared ImageIcon so JTable renders it as an icon rather than as text.
		columnClasses = new Class[] {javax.swing.ImageIcon.class,
											 java.lang.String.class,
											 java.lang.String.class,
											 java.lang.String.class,
											};
			

		columnNames[0] = " ";
		columnNames[1] =Messages.getString("dialogs.common.SelectUserGroupDlg.Group");
		columnNames[2] =Messages.getString("dialogs.common.SelectUserGroupDlg.Description");
		columnNames[3] =Messages.getString("dialogs.common.SelectUserGroupDlg.From");  //From
		
	}
	@Override
	public final int getRowCount(){return rowCount;}
	
	/**
	 * The array must not be longer than columnClasses (4), because getColumnClass indexes that
	 * array with the same column numbers.
	 */
	public final void setColumnNames(String[] colNames){
		columnNames = colNames;
	}

	@Override
	public final String getColumnName(int column){
		// A column index at or past the count returns a visible marker string instead of throwing.
		if(column < getColumnCount())
			return columnNames[column];
		else
			return "Error :(";
	}
	
	@Override
	public final int getColumnCount() {
		return columnNames.length;
	}
	
	@Override
	public final Object getValueAt(int row, int column) {
		if(row < rowCount && column >= 0 && column < getColumnCount()) {
			MetricRecord rec = (MetricRecord)rows.get(row);
			switch(column){
								
				//Icon
				case 0:
					// A visits value of exactly 1 picks the primary icon; any other value,
					// including 0, picks the secondary one.
					if(rec.visits == 1)
						return Icons.primaryEntry;
					else
						return Icons.secondaryEntry;

				//Name
				case 1:
					return rec.nickname;
						
				//Description or full name
				case 2:
					return rec.bio;
							
				//From
				case 3:
					return rec.slug;
							
				default:
					return null;
			}
		}
		else return null;
	}

	/**
	 * Returns null for any row outside 0..rowCount-1.
	 */
	public final MetricRecord getRow(int row){
		if(row < rowCount && row >= 0)
		{
			return (MetricRecord)rows.get(row);
		}
		else
			return null;
	}
	
	
	public final void setRows(ArrayList searchResults){
		// The list is kept by reference and its size cached, so later changes to it aren't seen
		// until setRows runs again; fireTableDataChanged tells listeners such as the sorter to
		// refresh.
		rowCount = searchResults.size();
		rows = searchResults;
		fireTableDataChanged();
	}
		
	@Override
	public final Class getColumnClass(int col) 
	{
        return columnClasses[col];
    }
	
	@Override
	public final boolean isCellEditable(int row, int column) {
		return false;
	}
	
}
