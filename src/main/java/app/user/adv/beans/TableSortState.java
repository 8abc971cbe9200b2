/*
 * attachSorter makes a table respond to header clicks: it turns off column selection and registers
 * on the table header a ColumnHeaderClickHandler built from the table and its model. The four
 * fields are only declared here.
 */
package app.user.adv.beans;

import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import app.util.table.ColumnHeaderClickHandler;
import app.util.table.SortableTableModel;

public class TableSortState
{
	ArrayList entries;
	int sortColumn;
	long sortStamp;
	JComponent headerComponent;

	TableSortState(BackupSetOptions owner)
	{
	}

	public static void attachSorter(JTable theTable, SortableTableModel theModel)
	{
		theTable.setColumnSelectionAllowed(false);

		JTableHeader header = theTable.getTableHeader();

		MouseListener mouseListener;

		mouseListener = new ColumnHeaderClickHandler(theTable, theModel);
		header.addMouseListener(mouseListener);
		return;
	}

	public TableSortState()
	{
	}
}
