/*
 * Serves a read-only list of TranslationEntry rows to Swing tables through DefaultTableModel. Its
 * three columns show a 1-based row number, the English text and the Chinese text. Each method that
 * changes the list fires fireTableDataChanged, so listeners redraw every row.
 */
package ds.tool;

import java.util.ArrayList;

import javax.swing.table.DefaultTableModel;

public final class TranslationTableModel extends DefaultTableModel {
    private String[] columnNames = {"", "English", "Chinese"};
    private Class[] columnClasses = {Integer.class, String.class, String.class};
    private ArrayList rows = new ArrayList();

    public TranslationTableModel() {
        super();
    }

    @Override
    public final Class getColumnClass(int c) {
        return columnClasses[c];
    }

    @Override
    public final String getColumnName(int column) {
        return columnNames[column];
    }

    @Override
    public final int getColumnCount() {
        return columnNames.length;
    }

    /**
     * A call made while the DefaultTableModel constructor is still running comes before rows is
     * assigned, so a null list is reported as 0 rows.
     */
    @Override
    public final int getRowCount() {
        if (rows == null)
            return 0;
        else
            return rows.size();
    }

    public final TranslationEntry getRow(int row) {
        return (TranslationEntry) rows.get(row);
    }

    /**
     * Both rows are read before either is written, so a bad index throws without changing the
     * list.
     */
    public final void swapRows(int row1, int row2) {
        TranslationEntry x = (TranslationEntry) rows.get(row1);
        TranslationEntry y = (TranslationEntry) rows.get(row2);
        rows.set(row1, y);
        rows.set(row2, x);
        fireTableDataChanged();
    }

    @Override
    public final Object getValueAt(int row, int col) {
        TranslationEntry entry = (TranslationEntry) rows.get(row);
        switch (col) {
        case 0:
            // The number comes from the row's position, so row 0 shows 1, and the numbers shift
            // after a removal or a swap.
            return row + 1;
        case 1:
            return entry.englishText;
        case 2:
            return entry.chineseText;
        }
        return null;
    }

    public final void addRow(String english, String chinese) {
        TranslationEntry entry = new TranslationEntry();
        entry.chineseText = chinese;
        entry.englishText = english;
        rows.add(entry);
        fireTableDataChanged();
    }

    public final void removeEntry(int row) {
        rows.remove(row);
        fireTableDataChanged();
    }

    public final void setChineseText(int row, String text) {
        TranslationEntry tw = (TranslationEntry) rows.get(row);
        tw.chineseText = text;
        fireTableDataChanged();
    }

    @Override
    public final boolean isCellEditable(int row, int col) {
        // No cell is editable; text changes go through setChineseText instead.
        return false;
    }
}
