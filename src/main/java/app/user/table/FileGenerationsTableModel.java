/*
 * Lists the stored generations of a file in one of two views. The compact view shows generation,
 * dates, sizes, option letters and archive data. After setDetailedView(true), a detailed view
 * shows email fields read from a parallel list of EmailItem rows. Column 0 in both views is an "L"
 * marker for the latest generation, and skipFirstColumn decides whether it is visible: when it is
 * hidden, mapColumn adds 1 to each visible index. The detailed view reads rows and detailRows at
 * the same index, while the row count always comes from rows.
 */
package app.user.table;

import app.userapi.EmailItem;
import app.userapi.FileGeneration;
import app.user.dialogs.misc.RuleEditor;
import app.util.table.SortableTableModel;
import ds.errmsg.Messages;
import ds.util.DateCell;

import java.util.ArrayList;

public final class FileGenerationsTableModel extends SortableTableModel
{
	/**
	 * FileGeneration rows. getRowCount uses this list in both views.
	 */
	private ArrayList rows = new ArrayList(0);
	/**
	 * EmailItem rows, read only in detailed view at the same index as rows.
	 */
	private ArrayList detailRows = new ArrayList(0);
	private String[] columnKeys;
	private boolean detailedView = false;
	/**
	 * When false, the default, mapColumn shifts every index by one and the marker column stays
	 * hidden. Setting it to true shows the marker.
	 */
	private boolean skipFirstColumn = false;
	private Class[] columnClasses = {
		String.class,
		Long.class,
		String.class,
		String.class,
		Long.class,
		Long.class,		
		String.class,
		String.class,
		Long.class,
		};
	/**
	 * Keeps the initial class array so setDetailedView(false) can restore it after the detailed
	 * array has replaced columnClasses.
	 */
	private final Class[] compactClasses = columnClasses;
	/**
	 * Set in the constructor to the compact key array, for the same restore.
	 */
	private final String[] compactKeys;

	/**
	 * The new setting takes effect on the next column lookup; no table event is fired here.
	 */
	public final void setSkipFirstColumn(boolean skip) {
		skipFirstColumn = skip;
	}

	/**
	 * Switching to detailed replaces the column keys and classes; switching back restores the
	 * compact keys and classes.
	 */
	public final void setDetailedView(boolean detailed) {

		this.detailedView = detailed;
		if (!detailedView) {
			columnKeys = compactKeys;
			columnClasses = compactClasses;
			return;
		}

		// 18 keys paired by index with the 18 classes below, with an empty first key for the
		// marker column.
		columnKeys = new String[] 
		{
      "",
			"table.FileGenerationsModel.Subject",
			"table.FileGenerationsModel.AttachNames",
			"table.FileGenerationsModel.AttachNumber",
			"table.FileGenerationsModel.MailSize",
			"table.FileGenerationsModel.RecvTime",			
			"table.FileGenerationsModel.CreateTime",
			"table.FileGenerationsModel.SendonTime",
			"table.FileGenerationsModel.Categories",
			"table.FileGenerationsModel.Companies",
			"table.FileGenerationsModel.Impantance",
			"table.FileGenerationsModel.ToAddr",
			"table.FileGenerationsModel.FromAddr",
			"table.FileGenerationsModel.BccAddr",
			"table.FileGenerationsModel.CcAddr",			
			"table.FileGenerationsModel.Flag",			
			"table.ArchiveFileListModel.ColumnName_ArchiveTime",
			"table.ArchiveFileListModel.ColumnName_ArchiveID",
		};
		
		columnClasses = new Class[]
		{
		String.class,
		String.class,
		String.class,
		Long.class,
		Long.class,
		String.class,
		String.class,
		String.class,
		String.class,
		String.class,
		String.class,
		String.class,
		String.class,
		String.class,
		String.class,
		String.class,
		String.class,
		Long.class
		};
		
	}

	@Override
	public final int getRowCount() {
		return rows.size();
	}

	@Override
	public final String getColumnName(int columnIndex) {
		if (columnIndex < getColumnCount()) {
			int index = mapColumn(columnIndex);
			// The empty key at index 0 is shown as a single space.
			return columnKeys[index].length() > 0 ? Messages.getString(columnKeys[index]) : " ";
		}
		else 
			return "Error :(";
	}

	@Override
	public final int getColumnCount() {	    
		// With the marker hidden, mapColumn(0) is 1, so the 9 compact keys give 8 columns. With
		// the marker shown, all 9 are counted.
		return columnKeys.length - mapColumn(0);
	}

	private static String formatFlags(FileGeneration fg) {

		// The result always starts with a space, so a generation with no matching bits shows " ".
		StringBuffer b = new StringBuffer(" ");

		// Masks and letters pair by index, and 0x214 covers several bits for 'P'. For example,
		// flags 0x102 gives " EX", because 'E' is tested before 'X'.
		long[] options = {0x214, 0x100, 0x002, 0x020, 0x200000, 
					0x800000, 0x400000, 0x100000 };
		long[] options2 = { 0x200, 0x400, 0x1000, 0x4000 };
		char[] flags = { 'P', 'E', 'X', 'S', 'D', 'F', 'T', 'L' };
		char[] flags2 = { 'Z', 'R', 'O', 'C' };			 

		for (int i=0; i<options.length; i++)
		if ( (fg.flags & options[i]) != 0 ) b.append( flags[i] );

		// Letters from extraFlags are added only when bit 0x002 of flags is clear. When it is set,
		// no Z, R, O or C appears.
		if ( (fg.flags & 0x002) == 0 )
		for (int i=0; i<options2.length; i++)
		if ( (fg.extraFlags & options2[i]) != 0 )
			b.append( flags2[i] );

		return b.toString();
	}

	@Override
	public final Object getValueAt(int rowIndex, int columnIndex) {
		if (rowIndex > getRowCount() || columnIndex < 0 || columnIndex >= getColumnCount() ) {
			return null;
		}
		
		int index = mapColumn(columnIndex);
		FileGeneration fg = (FileGeneration) rows.get(rowIndex);
		if (detailedView) {

			// Needs an entry in detailRows at rowIndex, which is a separate list from rows.
			EmailItem i = (EmailItem)detailRows.get(rowIndex);
			switch (index) 
			{
			case 0: return fg.latestGeneration == fg.generation ? "L" : " ";
			case 1:	return i.subject;
			case 2: return i.attachNames;
			case 3: return new Long(i.attachNumber);
			case 4: return new Long(i.mailSize);
			case 5: return new DateCell( i.recvTime.getTime() );
			case 6: return new DateCell(i.createTime.getTime());
			case 7: return new DateCell(i.sendTime.getTime());
			case 8: return i.categories;			
			case 9: return i.companies;			
			// importance is used directly as an index into PRIORITY_LABELS.
			case 10: return RuleEditor.PRIORITY_LABELS[i.importance];			
			case 11: return i.toAddr;			
			case 12: return i.fromAddr;			
			case 13: return i.bccAddr;			
			case 14: return i.ccAddr;			
			case 15: 
				// Only flag values 0, 1 and 2 have labels; any other value shows an empty string.
				switch(i.flag) {
					case 1: return RuleEditor.FLAG_LABELS[1];
					case 2: return RuleEditor.FLAG_LABELS[2];
					case 0: return RuleEditor.FLAG_LABELS[0];
					default: return "";
				}
			case 16: return new DateCell(fg.archiveTime.getTime());
			case 17: return new Long(fg.archiveId);
			}
			return "Error :(";
		}
		switch (index) 
		{
			case 0: return fg.latestGeneration == fg.generation ? "L" : " ";
			case 1: return new Long(fg.generation);
			case 2: return new DateCell(fg.lastModified.getTime());
			case 3: return new DateCell(fg.backupTime.getTime());			
			case 4: return new Long(fg.fileSize);
			case 5: return new Long(fg.streamSize);
			case 6: return formatFlags(fg);
			case 7: return new DateCell(fg.archiveTime.getTime());
			case 8: return new Long(fg.archiveId);
		}
		return "Error :(";
	}
	
	/**
	 * Turns a visible column into an index into columnKeys and columnClasses. With the marker
	 * hidden, visible column 0 reads key 1, the generation.
	 */
	private int mapColumn(int column) {
		if (skipFirstColumn) return column;
		else return column + 1;
	}
	
	

	@Override
	public final Class getColumnClass(int c) {
		return columnClasses[mapColumn(c)];
	}

	@Override
	public final boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}


	public FileGenerationsTableModel() {
		columnKeys = new String[]
		{
      "",
			"table.FileGenerationsModel.Generation",
			"table.FileGenerationsModel.LastModified",
			"table.FileGenerationsModel.BackupTime",
			"table.FileGenerationsModel.FileSize",
			"table.FileGenerationsModel.StreamSize",
			"table.FileGenerationsModel.Options",			
			"table.ArchiveFileListModel.ColumnName_ArchiveTime",
			"table.ArchiveFileListModel.ColumnName_ArchiveID"				
		};
		compactKeys = columnKeys;
	}

	public final void setRows(ArrayList rows) {
		int origSize = this.rows.size();
		this.rows = rows;
		int finalSize = rows.size();
		if ( origSize < finalSize ) {
			fireTableRowsInserted( origSize, finalSize - 1 );
		}
		if (origSize > finalSize) {
			fireTableRowsDeleted( finalSize, origSize - 1 );
		}
		fireTableDataChanged();
	}

	public final void setRowsWithDetails(ArrayList rows, ArrayList detailedRows) {

		// rows is replaced without its own events. Insert and delete events are computed from the
		// old and new sizes of the detail list.
		this.rows = rows;

		int origSize = this.detailRows.size();
		this.detailRows = detailedRows;
		int finalSize = detailRows.size();
		if ( origSize < finalSize ) {
			fireTableRowsInserted( origSize, finalSize - 1 );
		}
		if (origSize > finalSize) {
			fireTableRowsDeleted( finalSize, origSize - 1 );
		}
		fireTableDataChanged();
	}
	
}
