/*
 * Copies a check box's state into column 0 of every table row: an item event from any button
 * writes Boolean true to each row when the button became selected, false otherwise. The dialog
 * argument is not kept.
 */
package ds.user.dialogs.newset.vmreplication;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;
import javax.swing.JTable;

final class SelectAllItemListener implements ItemListener
{
    private JTable table;
    public SelectAllItemListener( VmReplicationDialog dialog, JTable table )
    {
        this.table = table;
    }

    @Override
    public final void itemStateChanged( ItemEvent e )
    {
        Object object = e.getSource();

        // Events from non-button sources leave the table untouched.
        if ( object instanceof AbstractButton == false )
            return;

        boolean checked = e.getStateChange() == ItemEvent.SELECTED;

        // change all rows to specified value
        int rows = table.getRowCount();

        for ( int i = 0; i < rows; i++ )
            table.setValueAt( new Boolean( checked ), i, 0 );
    }
}
