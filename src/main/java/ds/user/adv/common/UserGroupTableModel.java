package ds.user.adv.common;

import app.userapi.MetricRecord;
import app.util.table.SortableTableModel;

import java.util.ArrayList;

import javax.swing.ImageIcon;

/**
 * This model has four columns: an icon flagging entries whose visits equal 1, then nickname, bio
 * and slug.
 */
final class UserGroupTableModel extends SortableTableModel
{
    // Model for individual rows in the table
    private       ArrayList rows           = new ArrayList(0);
    /**
     * Kept equal to rows.size() by setRows, and used for every row bounds check.
     */
    private       int           rowCount       = 0;

    // Array of column names
	private String[] columnNames =
	{
        " "
        ,ds.errmsg.Messages.getString("adv.common.SelectUserGroupDlg.Group")
        ,ds.errmsg.Messages.getString("adv.common.SelectUserGroupDlg.Description")
        ,ds.errmsg.Messages.getString("adv.common.SelectUserGroupDlg.From")
	};

    //Array of class types
    private Class[]  columnClasses =
    {
        ImageIcon.class
        ,String.class
        ,String.class
        ,String.class
    };
    public UserGroupTableModel()
    {
    }

    //Number of rows
    public final int getRowCount()
    {
        return (rowCount);
    }

    //Set column names
    public final void setColumnNames(String[] s)
    {
        // The array is used as given, so it should have exactly four names to match columnClasses.
        columnNames = s;
    }

    //Get column name
    public final String getColumnName(int column)
    {
        // Negative column indexes are not checked here and throw an exception.
        return ((column < getColumnCount()) ? columnNames[column]: "Error :(");
    }
    //Number of columns
    public final int getColumnCount()
    {
        return (columnNames.length);
    }
    //Return value based on specified row and column in arraylist
    public final Object getValueAt(int row, int column)
    {
        // A negative row is not checked here, so it reaches rows.get and throws.
        if ((row >= rowCount) || (column < 0) || (column >= getColumnCount()))
            return (null);
		MetricRecord u = (MetricRecord) rows.get(row);
        
        switch (column)
        {
            case 0 : return (  u.visits==1 ? ds.user.pictures.Icons.FLAGGED_ENTRY_ICON : ds.user.pictures.Icons.DEFAULT_ENTRY_ICON );
            case 1 : return (u.nickname);
            case 2 : return (u.bio);
            case 3 : return (u.slug);
        }
        return (null);
    }

    public final MetricRecord getEntry(int row)
    {
        if ((row >= rowCount) || (row < 0))
            return (null);
		MetricRecord u = (MetricRecord) rows.get(row);
        return (u);
    }

    //Replace the rows shown by the table
    public final void setRows(ArrayList result)
    {
        rowCount = result.size();
        // The list passed in is kept as is, not copied, so the caller must not change it
        // afterwards.
        rows = result;
        fireTableDataChanged();
    }

    //Column class
    public final Class getColumnClass(int column)
    {
        // No bounds check is done; a column outside 0 to 3 throws an exception.
        return (columnClasses[column]);
    }

    //Can edit cell
    public final boolean isCellEditable(int row, int column)
    {
        return (false);
    }

}
