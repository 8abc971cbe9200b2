/*
 * Supplies AccountProfile records to a Swing table, one record per row, with read-only columns for
 * mailbox, folder, subject, sender, recipient, receive time and attachment, plus an optional
 * restore-to column. Callers load rows with setItems or appendItems, remove them with removeRows
 * or clear, and map between rows and records with getItem and indexOfItem. Each change updates
 * rows and the cached rowCount together and then fires a table event so that attached views
 * repaint. getValueAt reads the record fields under other names, in the same way as the details
 * dialog.
 */
package ds.user.dialogs.restore.vss.exchangeserver;

import app.userapi.AccountProfile;
import ds.errmsg.Messages;
import ds.util.DateCell;
import ds.util.locale.DateFormatFactory;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.table.AbstractTableModel;

public final class ExchangeItemTableModel extends AbstractTableModel
{
	/**
	 * Raw list of AccountProfile objects in display order. rowCount must be updated after every
	 * change, because the read methods check against it rather than against rows.size().
	 */
	private ArrayList rows = new ArrayList(0);
	private int rowCount = 0;
	
	private DateFormat dateFormat;
	
	/**
	 * Decides whether the eighth name, the restore-to column, counts as a column. When it is false
	 * the model reports 7 columns.
	 */
	private boolean showRestoreTo;

    private static String[] columnNames = { 
    	Messages.getString("exchange.server.granular.restore.column.mailbox"),
    	Messages.getString("exchange.server.granular.restore.column.folder"),
    	Messages.getString("exchange.server.granular.restore.column.subject"),
    	Messages.getString("exchange.server.granular.restore.column.sender"),
    	Messages.getString("exchange.server.granular.restore.column.recipient"),
    	Messages.getString("exchange.server.granular.restore.column.receive.at"),
    	Messages.getString("exchange.server.granular.restore.column.attachment"),
    	Messages.getString("table.FileLocationModel.RestoreTo")
    };

    /**
     * Boolean for column 6 makes JTable render the attachment value as a check box. The order here
     * must match columnNames and the cases in getValueAt.
     */
    private Class[] columnClasses = { String.class, String.class, String.class, String.class, String.class, String.class, Boolean.class, String.class };

    public ExchangeItemTableModel(boolean showRestoreTo)
    {
        super();
        this.dateFormat = DateFormatFactory.getDateTimeFormat();
        this.showRestoreTo = false;
    }

    /**
     * Gets item
     * @param rowIndex the row index 
     * @return item
     */
    public final AccountProfile getItem(int rowIndex)
    {
        // An index at or past rowCount returns null, but a negative index is not checked and makes
        // ArrayList throw IndexOutOfBoundsException.
        if (rowIndex >= rowCount)
            return null;
        return (AccountProfile) rows.get(rowIndex);
    }

    /*
     *  JTable uses this method to determine the default renderer/editor for each cell.
     */
    @Override
    public final Class getColumnClass(int c)
    {
        return columnClasses[c];
    }

    /*
     * All cells are read-only.
     */
    @Override
    public final boolean isCellEditable(int row, int col)
    {
    	return false;
    }

    /**
     *  Returns the row count
     *  @see AbstractTableModel
     */
    @Override
    public final int getRowCount() {
        return rowCount;
    }

    /**
     *  Returns the column names
     *  @see AbstractTableModel
     */
    @Override
    public final String getColumnName(int column) {
        // An index beyond the visible columns, such as 7 when the restore-to column is hidden,
        // returns a single space instead of throwing.
        if (column < getColumnCount())
            return columnNames[column];
        else
            return " ";
    }

    /**
     * Returns column count.
     * @see AbstractTableModel
     */
    @Override
    public final int getColumnCount() {
    	// The restore-to name is last in columnNames, so subtracting one from the length hides
    	// exactly that column: 8 names give 7 columns.
    	if (showRestoreTo)
    		return columnNames.length;
    	else
    		return columnNames.length - 1;
    }

    /**
     * Returns the value for the specified cell.
     * @see AbstractTableModel
     */
    @Override
    public final Object getValueAt(int row, int column)
    {
        // Out-of-range rows and columns return null instead of throwing, except for a negative
        // row, which reaches rows.get and throws.
        if (row >= rowCount || column < 0 || column >= getColumnCount())
            return null;

        AccountProfile f = (AccountProfile) rows.get(row);
        Object retValue = null;
        switch (column) {
            case 0:
            	retValue = f.postalCode;
                break;
            case 1:
            	// Tabs become backslashes, as in the details dialog; a null phone throws
            	// NullPointerException.
            	retValue = f.phone.replace('\t', '\\');
                break;
            case 2:
            	retValue = f.lastName;
                break;
            case 3:
            	retValue = f.city;
                break;
            case 4:
            	retValue = f.street;
                break;
            case 5:
            	// An item without a date shows an empty cell.
            	if (f.birthDate != null)
            		retValue = new DateCell(f.birthDate.getTime(), dateFormat);
                break;
            case 6:
            	// Autoboxing turns any nonzero accountId, negative values included, into Boolean
            	// true.
            	retValue = f.accountId != 0;
                break;
            case 7:
            	retValue = f.email;
                break;
        }

        return retValue;
    }

    /**
     * Set items
     */
    public final void setItems(ArrayList items)
    {
    	rows.clear();
    	// addAll copies the references into this model's own list, so later changes to the
    	// caller's list do not reach the table. A null list throws.
    	rows.addAll(items);
        this.rowCount = rows.size();
        this.fireTableDataChanged();
    }

    /**
     * Append items
     */
    public final void appendItems(ArrayList items)
    {
    	rows.addAll(items);
        this.rowCount = rows.size();
        // A full data-changed event is fired even for an append, so the table rebuilds every row
        // and clears its selection.
        this.fireTableDataChanged();
    }

    /**
     * Clears the table
     */
    public final void clear()
    {
        this.rows.clear();
        // The old count is kept before the reset so that the deleted event covers the rows that
        // existed. On an empty model the event reports rows 0 to 0.
        int rowCount = this.rowCount;
        this.rowCount = 0;
        this.fireTableRowsDeleted(0, rowCount);
    }

    /**
     * Removes the rows at the given indexes
     * @param rowList the rows to be removed
     */
    public final void removeRows(TreeSet rowList)
    {
        // Process the rows in decending order so that the 
        // list indexes are not effected
        for (Iterator i = rowList.descendingIterator(); i.hasNext();) {
        	// Unboxing to int makes rows.remove pick the index overload; passing the Integer
        	// object itself would search for an equal element instead.
        	int row = (Integer) i.next();
    		// For rows {1, 3} in a five-row list, index 3 is removed first and then index 1.
    		// Ascending order would remove 1 and then the row that was originally at 4. An index
    		// past the end throws partway through, and any earlier removals stay done.
    		this.rows.remove(row);
        }
        this.rowCount = rows.size();
        this.fireTableDataChanged();
    }
    
    public final int indexOfItem(AccountProfile item)
    {
    	// Uses equals and returns the first matching row, or -1 if the record is not in the table.
    	return this.rows.indexOf(item);
    }
}
