/*
 * Follows the table's selected row across selection events, keeping the last row seen so that
 * repeated events for the same row return early. It starts at -1, the value getSelectedRow reports
 * for no selection, and the dialog argument is not kept.
 */
package ds.user.dialogs.newset.vmreplication;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class SelectedRowListener implements ListSelectionListener
{
    private JTable table;
    private int lastRow;

    public SelectedRowListener( VmReplicationDialog dialog, JTable table )
    {
        this.table = table;

        // invalidate value
        lastRow = -1;
    }

    // ***********************************************
    // Interface: ListSelectionListener
    // ***********************************************

    /**
     * Implements ListSelectionListener
     */
    @Override
    public final void valueChanged( ListSelectionEvent e )
    {
        int newRow = table.getSelectedRow();

        // With nothing selected at the start, -1 equals -1 and the event is ignored.
        if ( lastRow == newRow )
            return;
        else
            lastRow = newRow;

    }
}
