/*
 * A table model that maps source shares to destinations. load runs an item-detail request and a
 * second ExtraPage request for the share id. It cuts each returned path at its first backslash and
 * keeps one row per distinct first part, in the order first seen. Only the destination column can
 * be edited. saveTo rebuilds the settings' item list from the detail records kept by load,
 * replacing each record's first part with its row's destination. applyDestinations pre-fills
 * destinations whose label equals a source name.
 */
package ds.user.adv.setspopup.migrate.table;

import ds.errmsg.Dialogs;
import ds.errmsg.ExceptionHandler;
import ds.errmsg.Messages;
import ds.user.advanced.newset.panel.FilterSettings;
import ds.user.advanced.newset.panel.FileEntry;
import app.userapi.ExtraPage;
import app.userapi.ComponentRecord;
import app.userapi.ItemDetailRequest;
import app.userapi.UserRecord3;
import app.util.table.SortableTableModel;
import ds.user.pictures.Icons;
import ds.api.abstractapi.ApiManager;
import ds.api.apihandlers.NotificationHandler;

import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * The table model used to map
 * the source shares to destination shares.
 */
public final class SharesTableModel extends SortableTableModel {
    private static final List columnClasses = new ArrayList();
    /**
     * Entries are message keys, not display text; the column count comes from this list.
     */
    private static final List columnNames = new ArrayList();
    private List rows = new ArrayList(0); // list of ShareRow objects

    /* set by load */
    private ApiManager api;
    private long shareId;
    private Container parent;
    /**
     * Holds the detail records from the first request only; saveTo rebuilds entries from these, so
     * sources found only by the second request add rows but no saved entries.
     */
    private List sharesData = new ArrayList(); // items returned by the detail request

    static {
        columnClasses.add(ImageIcon.class); // icon
        columnClasses.add(String.class); // source
        columnClasses.add(String.class); // destination
        columnClasses.add(Number.class); // size

        columnNames.add(""); // icon
        columnNames.add("adv.setspopup.migrate.MigrateSharesModel.Source"); // source
        columnNames.add("adv.setspopup.migrate.MigrateSharesModel.Destination"); // destination
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public String getColumnName(int i) {
        if (i < this.getColumnCount()) {
            // Keys are translated each time the header is read; the icon column's empty key gets a
            // single-space header.
            if (((String) columnNames.get(i)).length() > 0) {
                return Messages.getString( (String) columnNames.get(i));
            }
            else {
                return " ";
            }
        }
        else {
            return "Error :(";
        }
    }

    @Override
    public int getColumnCount() {
        return columnNames.size();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (rowIndex <= this.getRowCount() &&
            columnIndex >= 0 && columnIndex < getColumnCount()) {
            ShareRow row = (ShareRow) rows.get(rowIndex);

            switch (columnIndex) {
                case 0:
                    return Icons.shareIcon;
                case 1:
                    // Values are stored as received and passed through
                    // NotificationHandler.unescape only for display.
                    return NotificationHandler.unescape(row.source);
                case 2:
                    return NotificationHandler.unescape(row.destination);
                default:
                    return "Error :(";
            }
        }

        return null;
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        // Whatever the column, the value goes into the destination; the JTable calls this only for
        // column 2, the one editable column.
        ShareRow row2 = (ShareRow) rows.get(rowIndex);

        row2.destination = value.toString();

        return;
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        return (Class) columnClasses.get(columnIndex);
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        if (columnIndex == 2) {
            return true;
        }
        return false;
    }

    /**
     * Errors are passed to ExceptionHandler and not rethrown; on failure the previous rows remain
     * and false is returned.
     */
    public boolean load(Container parent, ApiManager api, long shareId) {
        this.api = api;
        this.shareId = shareId;
        this.parent = parent;

        try {
            ItemDetailRequest request = new ItemDetailRequest();
            request.shareId = this.shareId;

            this.api.execute(request, ItemDetailRequest.REQUEST_KIND);

            if (Dialogs.showError(this.parent, request) == 1) {
                return false;
            }

            List newRows = new ArrayList();

            // sharesData is replaced here, before the second request, so a failure of the second
            // request leaves new sharesData alongside the old rows.
            sharesData = request.responseItems;

            for (int i = 0; i < request.responseItems.size(); i++) {
                UserRecord3 entry = (UserRecord3) request.responseItems.get(i);

                String path = entry.title;
                boolean exists = false;

                // Only a backslash after position 0 splits the path: a path of Docs, a backslash
                // and Reports becomes Docs, while a path with no backslash or a leading one stays
                // whole.
                if (path.indexOf('\\') > 0) {
                    path = path.substring(0, path.indexOf('\\'));
                }

                // A linear scan keeps sources unique across both requests; the first occurrence
                // fixes the row's position.
                for (int x = 0; x < newRows.size(); x++) {
                    ShareRow row = (ShareRow) newRows.get(x);
                    if (row.source.equals(path) == true) {
                        exists = true;
                        break;
                    }
                }

                if (exists == false) {
                    ShareRow row = new ShareRow();
                    row.source = path;

                    newRows.add(row);
                }
            }

            // Records from this second request add their first path part as a row if it is new.
            ExtraPage request2 = new ExtraPage();
            request2.rating = 1;
            request2.amount = this.shareId;

            this.api.execute(request2, ExtraPage.KIND_TWO);

            if (Dialogs.showError(this.parent, request2) == 1) {
                return false;
            }

            for (int i = 0; i < request2.responseItems.size(); i++) {
                ComponentRecord entry = (ComponentRecord) request2.
                    responseItems.get(i);

                String path = entry.path;
                boolean exists = false;

                if (path.indexOf('\\') > 0) {
                    path = path.substring(0, path.indexOf('\\'));
                }

                for (int x = 0; x < newRows.size(); x++) {
                    ShareRow row = (ShareRow) newRows.get(x);
                    if (row.source.equals(path) == true) {
                        exists = true;
                        break;
                    }
                }

                if (exists == false) {
                    ShareRow row = new ShareRow();
                    row.source = path;

                    newRows.add(row);
                }
            }

            // The new list replaces the old rows only after both requests succeed, then the table
            // is told to redraw all rows.
            this.rows = newRows;
            this.fireTableDataChanged();
            return true;
        }
        catch (Exception e) {
            ExceptionHandler.handle(e);
            return false;
        }
    }

    public ShareRow getRow(int i) {
        return (ShareRow) this.rows.get(i);
    }

    public void saveTo(FilterSettings context) {
        // Clearing first means the settings end up holding exactly the detail records from the
        // last load, each remapped once.
        context.items.clear();

        for (int i = 0; i < this.sharesData.size(); i++) {
            UserRecord3 entry = (UserRecord3) this.sharesData.get(i);

            FileEntry newShare = new FileEntry(entry.kind,
                              entry.title, // share name
                              entry.author, // directory
                              entry.enabled);

            // The record's count is carried over as the entry's priority.
            newShare.priority = entry.count;

            String share = newShare.name;
            String directory = "";

            // Everything after the first backslash is kept, including any further backslashes. A
            // row mapping Docs to Archive turns Docs, backslash, Reports into Archive, backslash,
            // Reports.
            if (share.indexOf('\\') > 0) {
                share = share.substring(0, share.indexOf('\\'));
                directory = newShare.name.substring(newShare.name.indexOf('\\') +
                    1);
            }

            // A name with no matching row keeps its original first part.
            for (int x = 0; x < rows.size(); x++) {
                if (share.equals(this.getRow(x).source)) {
                    share = this.getRow(x).destination;
                    break;
                }
            }

            if (directory.length() > 0) {
                newShare.name = share + "\\" + directory;
            }
            else {
                newShare.name = share;
            }

            newShare.size = entry.size;

            context.items.addEntry(newShare);
        }

    }

    public void applyDestinations(DestinationCellEditor editor) {
        String[] items = editor.getItems();

        // For each label, the first row whose source equals it takes that label as its
        // destination. Rows with no matching label keep their current destination, which is empty
        // right after load.
        for (int i = 0; i < items.length; i++) {
            for (int x = 0; x < rows.size(); x++) {
                if ( ( (ShareRow) rows.get(x)).source.equals(items[i])) {
                    ( (ShareRow) rows.get(x)).destination = items[i];
                    break;
                }
            }
        }
    }
}
