package app.user.dialogs.newset.panels;

import app.user.table.BSItemOptionsTableModel;

/**
 * Table model whose column 2 edits are first passed to the owning panel as an int, then stored as
 * usual.
 */
final class GClosure extends BSItemOptionsTableModel {
  
   private SelectItemOptionsPanel panel;
   
   GClosure(SelectItemOptionsPanel panel) {
      super();
      this.panel = panel;
   }
   
   @Override
   public final void setValueAt(Object val, int i, int col) {
      if (col == 2) {
         // Column 2 values must be Numbers; a null or other type throws here, before the table is
         // updated.
         int n = ((Number) val).intValue();
         SelectItemOptionsPanel.access$000(panel, n);
      }
      super.setValueAt(val, i, col);
   }
   
}
