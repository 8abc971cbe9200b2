package app.util.table;

import javax.swing.table.AbstractTableModel;

/**
 * Interface for a table model to be sortable by clicking on its headers (columns).
 */
public abstract class SortableTableModel extends AbstractTableModel {

	/**
	 * Construct a SortableTableModel.
	 */
	public SortableTableModel () {
	}

	/**
	 * Sort the contents of the model according to a given column.
	 *
	 * @param column which column to sort by.
	 */
	public void sortColumn (int column) {
	}

}
