/*
 * Selection listener that stores the table's selected row each time the selection changes,
 * starting from -1.
 */
package ds.user.dialogs.newset.vmreplication;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

    public final class SelectedRowTracker implements ListSelectionListener {
       
        public SelectedRowTracker(VmReplicationDialog2 panel, JTable jtable) {
            
            table = jtable;
            lastSelectedRow = -1;
        }

        public void valueChanged(ListSelectionEvent event) {
            int i = table.getSelectedRow();
            // getSelectedRow returns -1 when nothing is selected, so clearing the selection resets
            // the stored value to -1.
            if (lastSelectedRow != i) {
                 lastSelectedRow = i;
            }
        }

       
        private int lastSelectedRow;
        private JTable table;
    }
