/*
 * Selection listener for a table that keeps the index of the most recently selected row, starting
 * at -1.
 */
package ds.user.dialogs.newset.vmreplication;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class RowSelectionTracker implements ListSelectionListener {
    private JTable table;
    private int lastSelectedRow;

    public RowSelectionTracker(VmrLocationDialog dialog, JTable table) {
        this.table = table;
        lastSelectedRow = -1;
    }

    @Override
    public final void valueChanged(ListSelectionEvent event) {
        // getSelectedRow gives -1 when nothing is selected, the same as the initial value.
        int current = table.getSelectedRow();
        if( lastSelectedRow != current ) {
            lastSelectedRow = current;
        }
    }
}
