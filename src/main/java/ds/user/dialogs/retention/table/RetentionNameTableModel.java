/*
 * Read-only single-column model that lists the names of records fetched from the server. The
 * two-argument constructor runs a short-form CounterRecord5 request, shows any error against the
 * given panel and uses the response items as the rows. If the request throws, the rows stay the
 * empty list, and the no-argument form likewise leaves the table empty.
 */
package ds.user.dialogs.retention.table;

import ds.user.dialogs.retention.panels.RetentionPanel;
import app.userapi.CounterRecord5;
import app.userapi.NamedIdRecord;
import app.util.table.SortableTableModel;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.api.abstractapi.ApiManager;

import java.util.ArrayList;

public final class RetentionNameTableModel extends SortableTableModel
{
    public RetentionNameTableModel()
    {};


    public RetentionNameTableModel(RetentionPanel rp, ApiManager session)
    {
        // The panel is the parent for any error dialog from the fetch.
        panel = rp;

        try {
            CounterRecord5 cr5 = new CounterRecord5();
            session.execute(cr5, CounterRecord5.SHORT_FORM);
            Dialogs.showError(panel, cr5);
            // The response items become the rows; getRow and getValueAt cast them to
            // NamedIdRecord.
            rows = cr5.responseItems;
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }

    public final NamedIdRecord getRow(int index)
    {
        // Indexes at or past the row count give null instead of throwing.
        if(index >= getRowCount())
        {
            return null;
        }
        return (NamedIdRecord) rows.get(index);
    }

    public final int getRowCount()
    {
        return rows.size();
    }

    public final String getColumnName(int col)
    {
        // Column names are message keys; an empty key shows as a space.
        if (col < getColumnCount())
            return(columnNames[col].length() > 0
                    ? Messages.getString(columnNames[col])
                    : " ");
        else
            return "Error :(";
    }

    public final int getColumnCount()
    {
        return columnNames.length;
    }

    public final Object getValueAt(int row, int column)
    {
        // Rows past the end and out-of-range columns give null.
        if(row >= getRowCount() || column < 0 || column >= getColumnCount())
            return null;

        NamedIdRecord rec = (NamedIdRecord)rows.get(row);
        switch(column)
        {
        case 0:
            // The only column shows the record's name field.
            return rec.name;
        }

        return null;
    }

    public final Class getColumnClass(int columnIndex)
    {
        return(columnClasses[columnIndex]);
    }

    public final boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return false;
    }

    private ArrayList rows = new ArrayList(0);
    private RetentionPanel panel;

    private static String columnNames[] = { "dialogs.retention.table.Name" };
    private Class columnClasses[] = new Class[]
    { String.class };
}
