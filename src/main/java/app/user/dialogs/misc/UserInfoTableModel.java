/*
 * Provides the data model for the info table: both columns report String as their class, and no
 * cell can be edited, so the displayed rows are read-only.
 */
package app.user.dialogs.misc;

import javax.swing.table.DefaultTableModel;

final class UserInfoTableModel extends DefaultTableModel {

    UserInfoTableModel(UserInfoDialog outer, Object[][] myData, Object[] myColName) {
        super(myData, myColName);
    }

    /**
     * Holds one entry per column. The model has two columns, so getColumnClass expects an index of
     * 0 or 1.
     */
    private Class[] columnClasses = new Class[] {
                                                 java.lang.String.class,
                                                 java.lang.String.class
                                                };

    @Override
    public final Class getColumnClass(int column) {
        return columnClasses[column];
    }

    @Override
    public final boolean isCellEditable(int rowIndex, int columnIndex) {
        // Returns false for every cell, so users cannot edit the info table.
        return false;
    }
}
