/*
 * Table model built from the given row data and column names, with no editable cells and two
 * columns that both report Object as their class.
 */
package app.ui.panel.connect;

import javax.swing.table.DefaultTableModel;

final class ReadOnlyTableModel extends DefaultTableModel {
   private Class[] columnTypes;
   ReadOnlyTableModel(ConnectConfigPanel panel, Object[][] obj, Object[] obj1) {
      super(obj, obj1);
      this.columnTypes = new Class[]{Object.class,Object.class};
   }
   @Override
   public final Class getColumnClass(int colIndex) {
      // columnTypes has only indexes 0 and 1, so any other column index throws.
      return this.columnTypes[colIndex];
   }
   @Override
   public final boolean isCellEditable(int i, int j) {
      return false;
   }
}
