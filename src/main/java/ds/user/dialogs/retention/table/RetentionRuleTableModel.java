/*
 * Table model with one description column over CounterBlock retention rules. Rows change through
 * add, set, remove and bulk replace, and each of these fires the matching table event. getValueAt
 * builds the text from the rule's numbered fields: firstValue selects regular or calendar
 * retention, thirdValue selects the calendar period, and a validity phrase is appended after the
 * text for the rule's kind.
 */
package ds.user.dialogs.retention.table;

import ds.user.userutil.UserUtil;
import app.userapi.CounterBlock;
import app.util.table.SortableTableModel;
import ds.errmsg.Messages;
import ds.util.GuiUtils;

import java.util.ArrayList;

public final class RetentionRuleTableModel extends SortableTableModel
{
    public final int getRowCount()
    {
        return rows.size();
    }

    public final void addRow(CounterBlock cb)
    {
        rows.add(cb);
        // The new row's index is the size minus one.
        fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
    }

    public final void setRows(ArrayList newRows)
    {
        // The old count decides whether an insert or delete event is sent before the full
        // data-changed event.
        int rowsWas = rows.size();
        rows.clear();
        rows.addAll(newRows);
        int rowsNow = rows.size();
        if (rowsWas < rowsNow)
            fireTableRowsInserted(rowsWas, rowsNow);
        else if (rowsWas > rowsNow)
            fireTableRowsDeleted(rowsNow, rowsWas);
        fireTableDataChanged();
    }

    public final void removeRow(int rowNum)
    {
        rows.remove(rowNum);
        fireTableRowsDeleted(rowNum, rowNum);
    }

    public final void setRow(int rowN, CounterBlock cb)
    {
        rows.set(rowN, cb);
        fireTableRowsUpdated(rowN, rowN + 1);
    }

    public final String getColumnName(int col)
    {
        // Column names are message keys; an empty key shows as a space, and an index past the last
        // column gets a fixed error text.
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

        // Each stored row is cast to CounterBlock, so only that type may be added.
        CounterBlock cb = (CounterBlock)rows.get(row);

        switch(column)
        {
        case 0:
        {
            String r = "";
            // With firstValue 5, secondValue is a count and thirdValue a time-unit code, e.g.
            // secondValue 7 fills {0} with "7". With firstValue 6, thirdValue 5, 6 or 7 selects a
            // weekly, monthly or annual text, where sixthValue is a duration and secondValue is
            // the weekday, the day of month or, for annual, the month, with seventhValue as the
            // day.
            if (cb.firstValue == 5) // regular retention
            {
                String key = "dialogs.retention.Description.TimeRetentionRegular";
//    {0} - quantity
//    {1} - time type name
                r += Messages.format(key, String.valueOf(cb.secondValue),
                                          GuiUtils.getTimeTypeName((int)cb.thirdValue));
            }
            else if(cb.firstValue == 6 && cb.thirdValue == 5) // weekly
                r += Messages.format("dialogs.retention.Description.TimeRetentionWeekly",
//    {0} - day of week
//    {1} - duration period
                                                UserUtil.describeDayOfWeek((int)cb.secondValue),
                                                UserUtil.formatDuration((int)cb.sixthValue) );
            else if (cb.firstValue == 6 && cb.thirdValue == 6) // monthly
                r += Messages.format("dialogs.retention.Description.TimeRetentionMonthly",
//    {0} - day of month
//    {1} - duration period
                                                UserUtil.describeDayOfMonth((int)cb.secondValue),
                                                UserUtil.formatDuration((int)cb.sixthValue) );
            else if (cb.firstValue == 6 && cb.thirdValue == 7) // annually
                r += Messages.format("dialogs.retention.Description.TimeRetentionAnnually",
//    {0} - day of month
//    {1} - month
//    {2} - duration period
                                       UserUtil.describeDayOfMonth((int)cb.seventhValue),
                                       UserUtil.describeMonth((int)cb.secondValue),
                                       UserUtil.formatDuration((int)cb.sixthValue) );
            // The validity phrase from fourthValue and fifthValue is added for every row, so any
            // other combination of firstValue and thirdValue shows only this phrase.
            r += Messages.format("dialogs.retention.Description.TimeRetentionValidity",
//    {0} - validity quantity
//    {1} - validity type name
                                            String.valueOf(cb.fourthValue),
                                            GuiUtils.getTimeTypeName((int)cb.fifthValue) );
            return r;
        }
        }
        return null;
    }

    public final Class getColumnClass(int columnIndex)
    {
        return columnClasses[columnIndex];
    }

    public final boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return false;
    }

    /**
     * Holds the CounterBlock rules in display order.
     */
    private ArrayList rows = new ArrayList(0);

    private static String columnNames[] = new String[]{
            "dialogs.retention.table.Description"};
    private Class columnClasses[] = new Class[]{String.class,};

}
