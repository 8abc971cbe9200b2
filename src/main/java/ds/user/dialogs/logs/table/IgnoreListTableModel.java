/*
 * Lists the event records returned by a request and tracks which event numbers are ignored. load
 * copies the given ignored ids, runs the request through the ApiManager and takes the response
 * items as rows. It then sets the size field to 1 on each row whose startTime is in the ignored
 * list, and column 5 renders that as the ignore icon. ignoreRow and unignoreRow flip that flag on
 * one row and add or remove its startTime in ignoredEvents. getIgnoredEvents returns the live
 * list.
 */
package ds.user.dialogs.logs.table;

import ds.user.pictures.Icons;
import app.userapi.AccountRecord6;
import app.userapi.DetailRecord2;
import app.util.table.SortableTableModel;
import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.pictures.PictureIcons;
import ds.util.DateCell;
import ds.api.abstractapi.ApiManager;

import java.util.ArrayList;

import javax.swing.ImageIcon;

public final class IgnoreListTableModel extends SortableTableModel {

    private ArrayList rows = new ArrayList(0);
    /**
     * Long ids of ignored event numbers, filled by load and updated by ignoreRow and unignoreRow.
     */
    private ArrayList ignoredEvents = new ArrayList(0);
    private int rowCount = 0;

    private static String[] columnNames = { "", "dialogs.logs.table.EventNumber", "dialogs.logs.table.Description", "dialogs.logs.table.FirstTime", "dialogs.logs.table.Count", "dialogs.logs.table.Ignore" };
    private Class[] columnTypes = { ImageIcon.class, Long.class, String.class, String.class, Long.class, ImageIcon.class };

    public IgnoreListTableModel() {
        super();
    }

    public final Class getColumnClass(int c) {
        return columnTypes[c];
    }

    public final int getColumnCount() {
        return columnNames.length;
    }

    public final String getColumnName(int Col) {
        if (Col < getColumnCount()) {
            if (columnNames[Col].length() > 0)
                return Messages.getString(columnNames[Col]);
            return " ";
        }
        return "Error :(";
    }

    public final int getRowCount() {
        return rowCount;
    }

    public final Object getValueAt(int rowIndex, int colIndex) {
        long val;
        int type;
        String formatted;
        Object result;
        AccountRecord6 accRec;

        if (rowIndex <= rowCount && colIndex >= 0 && colIndex < getColumnCount()) {
            accRec = (AccountRecord6) rows.get(rowIndex);

            result = null;

            switch (colIndex) {
                case 0:

                    type = accRec.kind;

                    // Only kinds 0 to 2 get an icon; any other kind leaves the cell null.
                    switch (type) {
                        case 0:
                            result = PictureIcons.tableInformationIcon;
                            break;
                        case 1:
                            result = PictureIcons.tableWarningIcon;
                            break;
                        case 2:
                            result = PictureIcons.tableErrorIcon;
                            break;
                    }
                    break;

                case 1: // event number

                    val = accRec.startTime;

                    // Hex of the low 32 bits is used only when a bit from bit 30 up is set and
                    // flags is not 4. With flags 4, even a large value is printed in decimal,
                    // padded to ten characters.
                    if ((val & 0xFFFFFFFFC0000000L) != 0 && accRec.flags != 4) {
                        formatted = "0x" + Integer.toHexString((int) val).toUpperCase();
                    } else {
                        formatted = "          " + val;
                        formatted = formatted.substring(formatted.length() - 10);
                    }
                    result = formatted;
                    break;

                case 2: // description:

                    result = accRec.note;
                    break;

                case 3: // first time:

                    result = new DateCell(accRec.createdAt.getTime());
                    break;

                case 4: // count

                    result = new Long(accRec.endTime);
                    break;

                case 5: // ignore

                    // size works as the ignore flag here: 1 shows the icon, and any other value
                    // gives an empty cell.
                    if (accRec.size == 1L)
                        result = Icons.ignoreIcon;
                    break;
            }
            return result;
        }
        return null;
    }

    public final void load(ApiManager apiManager, ArrayList ignoredRecords, DetailRecord2 requestRecord) {
        int currSize, i;
        int oldSize;
        long id;

        ignoredEvents.clear();
        ignoredEvents.addAll(ignoredRecords);

        try {
            // An exception from either call goes to ExceptionHandler, and loading then continues
            // with whatever responseItems the request record holds.
            apiManager.execute(requestRecord, DetailRecord2.KIND_3);
            Dialogs.showError(null, requestRecord);
        } catch (Exception pe) {
            ExceptionHandler.handle(pe);
        }

        oldSize = rowCount;
        rowCount = requestRecord.responseItems.size();
        // The response list itself becomes rows, so later flag changes write into the request's
        // records.
        rows = requestRecord.responseItems;

        // Only matching rows are set to 1; rows whose startTime is not ignored keep the size value
        // they arrived with.
        for (i = 0; i < rowCount; i++) {
            AccountRecord6 rec;
            rec = (AccountRecord6) rows.get(i);
            for (currSize = 0; currSize < ignoredEvents.size(); currSize++) {
                id = ((Long) ignoredEvents.get(currSize)).longValue();
                if (rec.startTime == id) {
                    rec.size = 1;
                    break;
                }
            }
        }

        // With 4 old rows and 6 new ones, rows 4 to 5 are reported as inserted; the data-changed
        // event then covers every cell.
        if (rowCount < oldSize)
            fireTableRowsDeleted(rowCount, oldSize - 1);
        if (rowCount > oldSize)
            fireTableRowsInserted(oldSize, rowCount - 1);
        fireTableDataChanged();
    }

    public final ArrayList getIgnoredEvents() {
        return ignoredEvents;
    }

    public final void ignoreRow(int rowIndex) {
        int pos;
        long id;
        long currId;
        boolean appendAtEnd;
        AccountRecord6 rec;

        if (rowIndex >= rowCount)
            return;

        // do not allow to ignore event whose ignore flag is set
        rec = (AccountRecord6) rows.get(rowIndex);
        if (rec.size == 1)
            return;

        // Neither ignoreRow nor unignoreRow fires a table event, so the icon cell shows the change
        // only when the table next reads it.
        rec.size = 1;

        // Keeps the list ascending without duplicates: with ignored ids 10 and 30, ignoring 20
        // inserts it at index 1.
        appendAtEnd = true;
        id = rec.startTime;
        for (pos = 0; pos < ignoredEvents.size(); pos++) {
            currId = ((Long) ignoredEvents.get(pos)).longValue();
            if (id == currId) {
                appendAtEnd = false;
                break;
            }
            if (id < currId) {
                appendAtEnd = false;
                ignoredEvents.add(pos, new Long(id));
                break;
            }
        }

        if (appendAtEnd)
            ignoredEvents.add(new Long(id));
    }

    public final void unignoreRow(int rowIndex) {
        AccountRecord6 rec;
        int pos;
        long id;

        if (rowIndex >= rowCount)
            return;

        rec = (AccountRecord6) rows.get(rowIndex);
        if (rec.size == 0)
            return;

        rec.size = 0;
        id = rec.startTime;

        // Removes only the first matching id; if none matches, the list stays as it was while the
        // row flag remains cleared.
        for (pos = 0; pos < ignoredEvents.size(); pos++) {
            if (id == ((Long) ignoredEvents.get(pos)).longValue()) {
                ignoredEvents.remove(pos);
                return;
            }
        }
    }
}
