package app.user.table;

import app.userapi.FileItem;
import ds.api.apihandlers.NotificationHandler;
import ds.errmsg.Messages;
import ds.util.DateCell;
import app.util.table.SortableTableModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Read-only table of the files a search found. Each row is a FileItem: its label is the file's
 * path, value its size, recordedAt its last change and sampleId the backup (snapshot) it is in.
 * The column layout follows the search: the standard search (7 columns), the search of one
 * version (compact, 6 columns) and the search of all versions of one source (extended, 7 columns).
 */
public final class FileListTableModel extends SortableTableModel {

    private static final int NAME = 0;
    private static final int PATH = 1;
    private static final int SIZE = 2;
    private static final int MODIFIED = 3;
    private static final int SNAPSHOT = 4;
    private static final int BACKUP_TIME = 5;
    private static final int SOURCE = 6;

    private static final String[] fieldKeys = {
        "table.FileListModel.FileName",
        "table.FileListModel.FilePath",
        "table.FileListModel.FileSize",
        "table.FileListModel.LastModified",
        "table.FileListModel.SnapshotID",
        "table.FindFileModel.BackupTime",
        "table.FileListModel.GoogleApps.Common.Sourcepath" };

    private static final Class[] fieldClasses = {
        String.class, String.class, Long.class, String.class, Long.class, String.class, String.class };

    /** Column layouts, as field numbers; the widths FindFileDialog gives each layout match them. */
    private static final int[] standardColumns = { SNAPSHOT, NAME, SIZE, MODIFIED, BACKUP_TIME, PATH, SOURCE };
    private static final int[] compactColumns = { NAME, SIZE, MODIFIED, PATH, SNAPSHOT, BACKUP_TIME };
    private static final int[] extendedColumns = { NAME, SOURCE, SIZE, MODIFIED, PATH, SNAPSHOT, BACKUP_TIME };

    private int[] columns = standardColumns;
    private ArrayList rows = new ArrayList(0);

    /** Starts from the standard layout; the product type does not change the file columns. */
    public final void initColumns(long productType) {
        columns = standardColumns;
        fireTableStructureChanged();
    }

    public final void setCompactColumns(boolean compact, long productType) {
        if (compact) {
            columns = compactColumns;
            fireTableStructureChanged();
        }
    }

    public final void setExtendedColumns(boolean extended, long productType) {
        if (extended) {
            columns = extendedColumns;
            fireTableStructureChanged();
        }
    }

    public final FileItem getRow(int rowIndex) {
        if (rowIndex >= getRowCount()) return null;
        return (FileItem) rows.get(rowIndex);
    }

    @Override
    public final int getRowCount() { return rows.size(); }

    @Override
    public final int getColumnCount() { return columns.length; }

    @Override
    public final String getColumnName(int columnIndex) {
        if (columnIndex < getColumnCount())
            return Messages.getString(fieldKeys[columns[columnIndex]]);
        else return "Error :(";
    }

    @Override
    public final Class getColumnClass(int c) {
        return fieldClasses[columns[c]];
    }

    @Override
    public final boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    @Override
    public final Object getValueAt(int rowIndex, int columnIndex) {
        if (rowIndex >= getRowCount() || columnIndex < 0 || columnIndex >= getColumnCount()) {
            return null;
        }
        FileItem item = (FileItem) rows.get(rowIndex);
        String path = NotificationHandler.unescape(item.label);
        switch (columns[columnIndex]) {
            case NAME: {
                // The name is the path's last element; a path ending in a separator is a folder.
                int cut = Math.max(path.lastIndexOf('\\', path.length() - 2), path.lastIndexOf('/', path.length() - 2));
                return path.substring(cut + 1);
            }
            case PATH:
                return path;
            case SIZE:
                return new Long(new DecimalFormat("#").format(item.value));
            case MODIFIED:
            case BACKUP_TIME:
                return item.recordedAt == null ? "" : new DateCell(item.recordedAt.getTime());
            case SNAPSHOT:
                return new Long(item.sampleId);
            case SOURCE:
                return path;
        }
        return "Error :(";
    }

    /**
     * Fires an insert or delete for the tail difference, then a full data change.
     */
    public final void setRows(ArrayList rows) {
        int origSize = this.rows.size();
        this.rows = rows;
        int finalSize = rows.size();
        if (origSize < finalSize) {
            fireTableRowsInserted(origSize, finalSize - 1);
        }
        if (origSize > finalSize) {
            fireTableRowsDeleted(finalSize, origSize - 1);
        }
        fireTableDataChanged();
    }
}
