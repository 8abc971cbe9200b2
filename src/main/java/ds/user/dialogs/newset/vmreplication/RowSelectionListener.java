/*
 * Reacts to selection changes in the dialog's upper table. When a row is selected, it reads that
 * row's column 0 as the dialog's selectedId and reloads the lower table with the records
 * loadOfflineVms returns for that id. Because the dialog registers one instance on both the row
 * and column selection models, a single click can run the reload twice.
 */
package ds.user.dialogs.newset.vmreplication;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class RowSelectionListener implements ListSelectionListener {

   private JTable table;
   /**
    * Row from the latest event; -1 means nothing is selected.
    */
   private int lastSelectedRow;
   private VmrOfflineDialog owner;

   public RowSelectionListener(VmrOfflineDialog owner, JTable t ) {
      this.owner = owner;
      table = t;
      lastSelectedRow = -1;
   }

   public final void valueChanged( ListSelectionEvent e ) {
      //If cell selection is enabled, both row and column change events are fired
      int selectedRow = table.getSelectedRow();
      if ( lastSelectedRow != selectedRow ) {
         lastSelectedRow = selectedRow;
      }

      // With no selection, selectedId and the lower table keep their previous values.
      if( lastSelectedRow != -1 ) {

         // The column 0 value is printed and parsed back to an int; text that is not an integer
         // throws NumberFormatException.
         owner.selectedId = Integer.parseInt( owner.vmModel.getValueAt(lastSelectedRow, 0).toString() );

         owner.pathModel.setRows(owner.loadOfflineVms(owner.selectedId));
      }
   }
}
