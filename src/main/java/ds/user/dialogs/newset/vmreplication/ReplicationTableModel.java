/*
 * Two-column sortable table model over a list of BookRecord rows that shows each record's isbn and
 * format. setRows replaces the whole row list, updates the cached row count and fires change
 * events. The editable flag decides whether the second column accepts edits and whether writing to
 * it notifies the owning dialog.
 */
package ds.user.dialogs.newset.vmreplication;

import app.userapi.BookRecord;
import app.util.table.SortableTableModel;

import java.util.ArrayList;
import java.util.List;

import ds.errmsg.Messages;

    public final class ReplicationTableModel extends SortableTableModel {
        
        /**
         * Width values, one for each column, in column order.
         */
        public static final int[] columnWidths = new int[]{240, 240};

        // Table headers
        private static String columnNames[] = {
            Messages.getString("dialog.vmrconfig.location.hname"),
            Messages.getString("dialog.vmrconfig.location.hDestMachineName")
        };
        private List rows;
        /**
         * Cached size of rows, refreshed only by setRows; getRow and getRowCount read this value
         * rather than rows.size().
         */
        private int rowCount = 0;
        /**
         * Null when the model is built with the no-argument constructor; in that case editable
         * stays false, so owner is never called.
         */
        private VmReplicationDialog2 owner;
        private boolean editable;
        // one class per column header
        private Class columnClasses[] = {String.class, String.class};

        public ReplicationTableModel() {
            rows = new ArrayList();
        }

        public ReplicationTableModel(VmReplicationDialog2 panel, boolean editable) {
            rows = new ArrayList();
            owner = panel;
            this.editable = editable;
        }

        /**
         * An index at or past rowCount returns null instead of throwing.
         */
        public BookRecord getRow(int i) {
            if (i >= rowCount) {
                return null;
            } else {
                return (BookRecord) rows.get(i);
            }
        }

        public int getRowCount() {
            return rowCount;
        }

        public String getColumnName(int column) {
            if (column < getColumnCount()) {
                return columnNames[column];
            } else {
                return "Error :(";
            }
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        /**
         * The row is read straight from the list, so an index past its end throws. Column indexes
         * other than 0 and 1 are ignored.
         */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            BookRecord record = (BookRecord) rows.get(rowIndex);
            switch (columnIndex) {
                case 0:
                    record.isbn = (String) aValue;
                    break;

                case 1:
                    // When editable, both branches store the value and notify the owner; a
                    // read-only model stores it silently. A record whose format is null throws at
                    // isEmpty.
                    if (editable) {
                        // When editable, format takes the incoming value whether or not it was
                        // empty before.
                        if (record.format.isEmpty()) {
                            record.format = (String) aValue;
                            owner.handleChangeEvent(true);
                        } else {
                            record.format = (String) aValue;
                            owner.handleChangeEvent(true);
                        }
                    } else {
                        record.format = (String) aValue;
                    }
                    break;
            }
        }

        public Object getValueAt(int rowIndex, int columnIndex) {

            BookRecord record = (BookRecord) rows.get(rowIndex);
            String rvalue = null;
           
            switch (columnIndex) {
                case 0:
                    rvalue = record.isbn;
                    break;

                case 1:
                    // Column 1 returns the format in either mode, and any column beyond 1 yields
                    // the placeholder text.
                    if (editable) {
                        rvalue = record.format;
                    } else {
                        rvalue = record.format;
                    }
                    break;

                default:
                    rvalue = "Error :(";
            }

            return rvalue;
        }

        public Class getColumnClass(int columnIndex) {
            return columnClasses[columnIndex];
        }

        /**
         * Column 0 is never editable and column 1 follows the editable flag; the fetched record
         * does not affect the answer.
         */
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            BookRecord record = getRow(rowIndex);
            switch (columnIndex) {
                case 0:
                    break;

                case 1:
                    return editable;

                default:
                    return false;
            }
            return false;
        }

        /**
         * The given list becomes the backing store without being copied. Later edits to that list
         * appear in cells, but rowCount changes only here.
         */
        public void setRows(List list) {
            int i = rows.size();
            rows = list;
            rowCount = rows.size();
            // For example, growing from 2 to 5 rows fires inserts for rows 2 to 4, and shrinking
            // from 5 to 2 fires deletes for rows 2 to 4. A full data-changed event follows in
            // either case.
            if (i < rowCount) {
                fireTableRowsInserted(i, rowCount - 1);
            }
            if (i > rowCount) {
                fireTableRowsDeleted(rowCount, i - 1);
            }
            fireTableDataChanged();
        }
    }
