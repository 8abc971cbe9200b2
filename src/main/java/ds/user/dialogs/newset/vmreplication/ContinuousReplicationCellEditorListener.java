/*
 * Listener added by ContinuousReplicationCellEditor. Its constructor discards the editor, and its
 * editingStopped and editingCanceled methods are empty, so stopping or cancelling an edit triggers
 * nothing here.
 */
package ds.user.dialogs.newset.vmreplication;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

    final class ContinuousReplicationCellEditorListener
        implements CellEditorListener {
        
        ContinuousReplicationCellEditorListener(ContinuousReplicationCellEditor pathcelleditor) {
           
        }

        public final void editingStopped(ChangeEvent changeevent) {
        
        }

        public final void editingCanceled(ChangeEvent changeevent) {
        }       
    }
