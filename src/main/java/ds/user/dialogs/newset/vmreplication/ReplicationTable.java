/*
 * Table that puts a fixed tooltip on first-column cells as they are rendered; other columns get
 * the default component unchanged.
 */
package ds.user.dialogs.newset.vmreplication;

final class ReplicationTable extends javax.swing.JTable {

    public ReplicationTable( VmrLocationDialog vmrlocationdialog ) {
        super();
        owner = vmrlocationdialog;
    }

    public final java.awt.Component prepareRenderer(
        javax.swing.table.TableCellRenderer tablecellrenderer,
        int rowIndex, int columnIndex )
    {
        java.awt.Component component = super.prepareRenderer( tablecellrenderer,
                rowIndex, columnIndex );
        if( columnIndex != 0 ) {
            return( component);
        }

        // The model must be a TableSorter wrapping a ReplicationModel when the request's
        // sourceVersion is not 3, or a LocationTableModel when it is 3; any other model makes a
        // cast throw.
        ds.util.table.allsorter.TableSorter tableSorter = (ds.util.table.allsorter.TableSorter)getModel();
        // Looks up the row in the model that matches the request type.
        if(owner.request.sourceVersion != 3L )
        {
            ReplicationModel tblModel = (ReplicationModel)tableSorter.getModel();
            tblModel.rows.get( rowIndex );
        } else {
            LocationTableModel tablemodel = (LocationTableModel)tableSorter.getModel();
            tablemodel.rows.get( rowIndex );
        }
        // Every first-column cell gets the same localized text from the
        // "dialogs.vmr.config.noconfig" key; a renderer that is not a JComponent gets no tooltip.
        String s = ds.errmsg.Messages.getString( "dialogs.vmr.config.noconfig" );
        if( component instanceof javax.swing.JComponent ) {
            ((javax.swing.JComponent)component).setToolTipText( s);
        }
        return( component);
    }

    private VmrLocationDialog owner;
}
