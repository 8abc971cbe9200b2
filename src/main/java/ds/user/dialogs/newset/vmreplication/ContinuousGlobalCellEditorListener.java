/*
 * Listener registered by ContinuousGlobalCellEditor. It keeps no reference to that editor, and its
 * stopped and cancelled callbacks are both empty, so editing events cause no further work.
 */
package ds.user.dialogs.newset.vmreplication;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

    final class ContinuousGlobalCellEditorListener
        implements CellEditorListener {
        
        ContinuousGlobalCellEditorListener(ContinuousGlobalCellEditor pathcelleditor) {
           
        }

        public final void editingStopped(ChangeEvent changeevent) {
        
        }

        public final void editingCanceled(ChangeEvent changeevent) {
        }       
    }
