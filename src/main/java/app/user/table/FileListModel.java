package app.user.table;

import java.util.ArrayList;
import java.util.Date;

import app.userapi.AccountDetails;
import app.userapi.AddressBlock;
import app.userapi.IntStringMessage;
import app.userapi.LinkedValueRecord;
import app.userapi.ProfileMessage;
import app.userapi.TimedValue;
import app.util.table.SortableTableModel;
import ds.errmsg.Messages;

/**
 * Read-only table of the entries found in one directory: name, size and last modification. The
 * paged sources (set types 35 and 36) list items instead, each row keeping its AccountDetails so
 * that getItem returns it; every other type has no item behind its rows.
 */
public final class FileListModel extends SortableTableModel {

    private static final String[] fileColumnKeys = {
        "table.FileListModel.FilePath",
        "table.FileListModel.FileSize",
        "table.FileListModel.LastModified" };

    private static final Class[] fileColumnClasses = { String.class, Long.class, Date.class };

    private static final String[] googleColumnKeys = {
        "table.FileListModel.GoogleApps.Common.Itemname",
        "table.FileListModel.GoogleApps.Common.Itemid",
        "table.FileListModel.LastModified" };

    private static final String[] exchangeColumnKeys = {
        "table.FileListModel.ExchangeOnline.Item.Itemname",
        "table.FileListModel.ExchangeOnline.Item.Itemid",
        "table.FileListModel.LastModified" };

    private static final Class[] itemColumnClasses = { String.class, String.class, Date.class };

    /** The set type the rows belong to. */
    private int mode;

    /** The item type code of the listed folder (HtmlElement.typeCodeFor), 0 for plain files. */
    private int category;

    /** TimedValue rows, one per listed entry. */
    private ArrayList rows = new ArrayList(0);

    /** AccountDetails behind each row of a paged source, empty otherwise. */
    private ArrayList items = new ArrayList(0);

    public FileListModel() {
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void setModeAndCategory(int mode, int category) {
        this.mode = mode;
        this.category = category;
    }

    private boolean isPaged() {
        return mode == 35 || mode == 36;
    }

    /** The rows of a directory listing. */
    public final void setRows(AddressBlock block) {
        rows = new ArrayList(block.responseItems);
        items = new ArrayList(0);
        fireTableDataChanged();
    }

    /**
     * The rows of a remote path listing: the name, the size and the modification time in seconds
     * become a TimedValue row.
     */
    public final void loadEntries(IntStringMessage request) {
        ArrayList list = new ArrayList(request.responseItems.size());
        for (int i = 0; i < request.responseItems.size(); i++) {
            LinkedValueRecord entry = (LinkedValueRecord) request.responseItems.get(i);
            TimedValue row = new TimedValue();
            row.title = entry.firstName;
            row.timestamp = entry.amount;
            row.due = entry.timestamp != 0L ? new Date(entry.timestamp * 1000L) : null;
            list.add(row);
        }
        rows = list;
        items = new ArrayList(0);
        fireTableDataChanged();
    }

    /** One page of items of a paged source; each row takes the item's title and date. */
    public final void loadItems(ProfileMessage request) {
        ArrayList list = new ArrayList(request.responseItems.size());
        for (int i = 0; i < request.responseItems.size(); i++) {
            AccountDetails item = (AccountDetails) request.responseItems.get(i);
            TimedValue row = new TimedValue();
            row.title = item.title;
            row.due = item.modifiedDate;
            list.add(row);
        }
        rows = list;
        items = new ArrayList(request.responseItems);
        fireTableDataChanged();
    }

    public final TimedValue getRow(int row) {
        if (row < 0 || row >= rows.size())
            return null;
        return (TimedValue) rows.get(row);
    }

    /** The item behind a row of a paged source, null for file rows. */
    public final AccountDetails getItem(int row) {
        if (row < 0 || row >= items.size())
            return null;
        return (AccountDetails) items.get(row);
    }

    @Override
    public final int getRowCount() {
        return rows.size();
    }

    private String[] columnKeys() {
        if (!isPaged())
            return fileColumnKeys;
        return mode == 35 ? googleColumnKeys : exchangeColumnKeys;
    }

    @Override
    public final int getColumnCount() {
        return columnKeys().length;
    }

    @Override
    public final String getColumnName(int column) {
        return Messages.getString(columnKeys()[column]);
    }

    @Override
    public final Class getColumnClass(int column) {
        return isPaged() ? itemColumnClasses[column] : fileColumnClasses[column];
    }

    @Override
    public final boolean isCellEditable(int row, int column) {
        return false;
    }

    @Override
    public final Object getValueAt(int row, int column) {
        TimedValue value = getRow(row);
        if (value == null)
            return null;
        if (isPaged()) {
            AccountDetails item = getItem(row);
            switch (column) {
                case 0:
                    return value.title;
                case 1:
                    return item != null ? item.code : null;
                default:
                    return value.due;
            }
        }
        switch (column) {
            case 0:
                return value.title;
            case 1:
                return Long.valueOf(value.timestamp);
            default:
                return value.due;
        }
    }
}
