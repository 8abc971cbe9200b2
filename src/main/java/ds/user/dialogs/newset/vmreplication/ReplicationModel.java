/*
 * Table model over BookRecord rows with five columns: name, host, datastore, folder and guest
 * name. On read, host, datastore and folder show "<Global>" when the stored value is empty or
 * equals the owner's current getHostName, getDatastorePath or getFolderPath value. On write, an
 * empty host, datastore or folder edit is stored as "<Global>", and an empty guest name takes the
 * isbn. Each of those writes calls the owner's notifyChanged(true). setRows replaces the list and
 * fires matching row events.
 */
package ds.user.dialogs.newset.vmreplication;

import ds.errmsg.Messages;
import app.userapi.BookRecord;
import app.util.table.SortableTableModel;

import java.util.ArrayList;
import java.util.List;

public final class ReplicationModel extends SortableTableModel
{
    /**
     * The header order must match the cases in getValueAt and setValueAt, columnClasses and
     * columnWidths, with five entries in each.
     */
    private static String columnNames[] =
        { // 接続先
            Messages.getString("dialog.vmrconfig.location.name"),
            // 接続先ホスト名/IPアドレス
            Messages.getString("dialog.vmrconfig.location.host"),
            // 接続先データストア
            Messages.getString("dialog.vmrconfig.location.datastore.setting"),
            // 接続先フォルダ
            Messages.getString("dialog.vmrconfig.location.folder"),
            // ゲストOS名
            Messages.getString("dialog.vmrconfig.location.DestMachineName") };

    /**
     * Table column size list
     */
    public static final int columnWidths[] =
        { 220, 165, 210, 210, 220 };

    /**
     * setRows stores the caller's list itself, and rowCount is only refreshed there.
     */
    protected List rows = new ArrayList();
    private int rowCount = 0;
    private VmrLocationDialog owner;
    private Class columnClasses[] =
        {
            String.class, String.class, String.class, String.class, String.class,
        };

    /**
     * Any row at or past rowCount gives null, while a negative row throws from rows.get.
     */
    final public BookRecord getLocation(final int row)
    {
        if (row >= rowCount)
        {
            return null;
        } // end if
        return (BookRecord) this.rows.get(row);
    }

    final public int getRowCount()
    {
        return rowCount;
    }

    final public String getColumnName(final int columnIndex)
    {
        // An index past the last column gets the "Error :(" header instead of an exception.
        if (columnIndex < getColumnCount())
        {
            return columnNames[columnIndex];
        } // end if
        return "Error :(";
    } // end of getColumnName()

    final public int getColumnCount()
    {
        return columnNames.length;
    }

    final public void setValueAt(Object value, final int rowIndex, final int columnIndex)
    {
        BookRecord lrecord = (BookRecord) this.rows.get(rowIndex); // get the row
        
        switch (columnIndex)
        {
        case 0:
            // Column 0 is stored without notifying the owner. isCellEditable keeps this column
            // read-only in the table.
            lrecord.isbn = (String) value;
            break;
        case 1:
            // An empty edit is stored as "<Global>". Example: an edit of "h1" stores "h1". The
            // edited value must not be null here.
            if (((String) value).isEmpty())
            {
                lrecord.title = "<Global>";
                // notifyChanged(true) is called on every edit of columns 1 to 4, even when the
                // text has not changed.
                this.owner.notifyChanged(true);
            }
            else
            {
                lrecord.title = (String) value;
                this.owner.notifyChanged(true);
            }
            break;
        case 2:
            if (((String) value).isEmpty())
            {
                lrecord.author = "<Global>";
                this.owner.notifyChanged(true);
            }
            else
            {
                lrecord.author = (String) value;
                this.owner.notifyChanged(true);
            }
            break;
        case 3:
            if (((String) value).isEmpty())
            {
                lrecord.category = "<Global>";
                this.owner.notifyChanged(true);
            }
            else
            {
                lrecord.category = (String) value;
                this.owner.notifyChanged(true);
            }
            break;
        case 4:
            // An empty edit copies isbn instead.
            if (((String) value).isEmpty())
            {
                // Example: with isbn "vm1", clearing the guest name cell stores "vm1".
                lrecord.format = lrecord.isbn;
                this.owner.notifyChanged(true);
            }
            else
            {
                lrecord.format = (String) value;
                this.owner.notifyChanged(true);
            }
            break;
        } // end of switch
    } // end of setValueAt()

    final public Object getValueAt(final int rowIndex, final int columnIndex)
    {
        BookRecord lrecord = (BookRecord) this.rows.get(rowIndex);
        // This value is returned only for a column past 4.
        Object result = "Error :(";

        switch (columnIndex)
        {
        case 0:
            return lrecord.isbn;
        case 1:
            // A null or empty title shows "<Global>", and so does a title equal to the owner's
            // host name. Example: with host name "srvA", a title of "srvA" shows "<Global>" and
            // "h1" shows "h1".
            if (lrecord.title != null && lrecord.title.isEmpty() == false)
            {
                if (lrecord.title.equals(this.owner.getHostName()) | lrecord.title.equals("<Global>"))
                {
                    result = "<Global>";
                }
                else
                {
                    result = lrecord.title;
                } // end if
            }
            else
            {
                result = "<Global>";
            } // end if
            return result;
        case 2:
            // Unlike the title, author has no null check, so it must not be null.
            if (lrecord.author.equals(this.owner.getDatastorePath()))
            {
                result = "<Global>";
            }
            else
            {
                if (lrecord.author.isEmpty()) // if 「」
                {
                    result = "<Global>";
                }
                else
                {
                    result = lrecord.author;
                } // end if
            } // end if

            return result;
        case 3:
            // folder follows the same rule as datastore: a value matching the owner's folder path
            // or an empty value shows "<Global>".
            if (lrecord.category.equals(this.owner.getFolderPath()))
            {
                result = "<Global>";
            }
            else
            {
                if (lrecord.category.isEmpty()) // if 「」
                {
                    result = "<Global>";
                }
                else
                {
                    result = lrecord.category;
                } // end if
            } // end if.

            return result;
        case 4:
            // The guest name is returned as stored, with no "<Global>" substitution.
            result = lrecord.format;
            return result;
        }
        return result;
    }

    final public Class getColumnClass(final int columnIndex)
    {
        // There is no bounds check, so an index past 4 throws ArrayIndexOutOfBoundsException.
        return columnClasses[columnIndex];
    }

    final public boolean isCellEditable(final int rowIndex, final int columnIndex)
    {
        BookRecord lrecord = getLocation(rowIndex);
        boolean result = false;
        
        // Editability depends only on the column. Columns 1 to 4 can be edited in every row and
        // column 0 never can.
        switch (columnIndex)
        {
        case 1: // editable
        case 2:
        case 3:
        case 4:
            result = true;
            break;
        } // end of switch
        return result;
    } // end of isCellEditable()

    public final void setRows(List rows)
    {
        int oldSize = this.rows.size();
        this.rows = rows;
        rowCount = this.rows.size();
        // Example: going from 2 rows to 4 fires inserted 2..3. Going from 4 to 1 fires deleted
        // 1..3. Equal sizes fire only the full data change.
        if(oldSize < rowCount) { // notify of insertion.
            fireTableRowsInserted(oldSize, rowCount-1);
        }
        if(oldSize > rowCount) {  // notify of removal.
            fireTableRowsDeleted(rowCount, oldSize-1);
        }
        fireTableDataChanged(); // Fire the data update cycle
    }

    public ReplicationModel(final VmrLocationDialog owner)
    {
        super();
        this.owner = owner;
    }

    /**
     * owner stays null here. setValueAt on columns 1 to 4 and getValueAt on columns 1 to 3
     * dereference it.
     */
    public ReplicationModel()
    {
    }

}
