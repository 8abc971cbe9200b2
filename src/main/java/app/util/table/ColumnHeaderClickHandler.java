package app.util.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

/**
 * Sort by a column when its header is clicked once.
 */
public final class ColumnHeaderClickHandler extends MouseAdapter {

	/**
	 * Construct a ColumnHeaderClickHandler to sort a table whenever a column header is clicked.
	 *
	 * @param table table to sort.
	 * @param sortListener sortable model.
	 */
	public ColumnHeaderClickHandler(JTable table, SortableTableModel sortListener) {
		this.table = table;
		this.columnModel = this.table.getColumnModel();
		this.sortListener = sortListener;
	}

	private TableColumnModel columnModel;		//the column model associated with the table
	private JTable table;	
	private SortableTableModel sortListener;	//the class implementing the sorting algorithm

	///////////////////////// Event handling //////////////////////

	public final void mouseClicked(MouseEvent me) {
		// The header's X position is mapped to a view column, then to a model column, so sorting
		// still works after columns are reordered.
		int viewColumn = columnModel.getColumnIndexAtX(me.getX());
		int column = table.convertColumnIndexToModel(viewColumn);
		// -1 means the click was beyond the last column. Double clicks do not sort, though the
		// first click of a double click does.
		if ((me.getClickCount() == 1) && (column != -1)) {
			sortListener.sortColumn(column);
		}
	}

}
