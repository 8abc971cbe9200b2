package app.user.dialogs.config.panels;

import java.util.ArrayList;

import app.util.table.SortableTableModel;
import ds.errmsg.Messages;

/**
 * The proxy table model
 */
final class ProxyTableModel extends SortableTableModel {

    private ArrayList rows;

    /**
     * Headers are looked up once, when the model is built, so a later locale change does not
     * rename them.
     */
    private String[] columnNames = {
            Messages.getString("proxy.settings.type"),
            Messages.getString("proxy.settings.address"),
            Messages.getString("proxy.settings.port")};

    ProxyTableModel(ConnectionsPage connectionspage) {
        rows = new ArrayList(0);
    }

    /**
     * Gets the number of rows in the table
     *
     * @return Integer number of rows
     */
    @Override
    public final int getRowCount() {
        return rows.size();
    }

    /**
     * Gets the column name
     *
     * @param column Integer column index
     * @return name of the column
     */
    @Override
    public final String getColumnName(int column) {
        // Indexes past the last header yield an empty name instead of throwing; negative ones
        // still throw.
        if (column < columnNames.length) {
            return columnNames[column];
        }
        return "";
    }

    /**
     * Gets the number of columns in the table
     *
     * @return Integer number of columns
     */
    @Override
    public final int getColumnCount() {
        return columnNames.length;
    }

    /**
     * Method called by JTable rendering process to get the value
     * of any given row and column.
     *
     * @param row Integer row number
     * @param col Integer column number
     * @return Object stored object at specified location.
     */
    @Override
    public final Object getValueAt(int row, int col) {
        // A negative row is not guarded here, so rows.get throws for it; bad columns give null.
        if (row < getRowCount() && col >= 0 && col < getColumnCount()) {
            ProxyEntry proxyentry = (ProxyEntry) rows.get(row);
            // return object from specified location.
            switch (col) {
                case 0:
                    return proxyentry.type;

                case 1:
                    return proxyentry.address;

                case 2:
                    return proxyentry.port;
            }
        }
        return null;
    }

    /**
     * Gets the column class
     *
     * @param column the index of the column
     * @return class for the value in the specified column
     */
    @Override
    public final Class getColumnClass(int column) {
        // all columns are of class String for this table
        return String.class;
    }

    /**
     * @param row    index of the row whose value is to be queried
     * @param column index of the column whose value is to be queried
     * @return Boolean true if cell is editable, false if cell is read only.
     */
    @Override
    public final boolean isCellEditable(int row, int column) {
        // Every cell is read-only; rows change only through addRow and clear.
        return false;
    }

    /**
     * Clears the table
     */
    public final void clear() {
        rows.clear();
        // A full data-changed event is fired, so views rebuild and sort again rather than patch
        // rows.
        fireTableDataChanged();
    }

    public final void addRow(String type, String address, String port) {
        ProxyEntry entry;
        entry = new ProxyEntry(this);
        entry.type = type;
        entry.address = address;
        entry.port = port;
        rows.add(entry);
        // Fires a whole-table change rather than a row insert, so any sorting is redone on each
        // add.
        fireTableDataChanged();
    }
}
