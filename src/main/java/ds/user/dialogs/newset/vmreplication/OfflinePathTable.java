/*
 * JTable for the lower path table that gives every rendered cell the same tooltip text from the
 * message bundle. It expects a TableSorter that wraps an OfflinePathTableModel; any other model
 * makes these casts throw ClassCastException.
 */
package ds.user.dialogs.newset.vmreplication;

import ds.util.table.allsorter.TableSorter;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

final class OfflinePathTable extends JTable {

   public OfflinePathTable(VmrOfflineDialog d)
   {
      super();
   }


   public Component prepareRenderer( final TableCellRenderer renderer,
                                     final int row,
                                     final int column ) {
      Component c = super.prepareRenderer( renderer, row, column );
      TableSorter sorter = (TableSorter) this.getModel();
      OfflinePathTableModel model = (OfflinePathTableModel) sorter.getModel();
      model.rows.get( row );
      String tooltip = null;

      tooltip = ds.errmsg.Messages.getString( "dialogs.vmr.config.noconfig" );

      // Renderers that are not Swing components keep no tooltip.
      if ( c instanceof JComponent ) {
         ( (JComponent) c ).setToolTipText( tooltip );
      }

      return c;
   }
}
