/*
 * Cell editor listener whose editingCanceled and editingStopped callbacks both do nothing;
 * NullableTextCellEditor adds one to itself on construction.
 */
package ds.user.dialogs.newset.contiuousreplication;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

final class NullableTextCellEditor$1 implements CellEditorListener {
    NullableTextCellEditor$1(NullableTextCellEditor editor) {
    }

    public final void editingCanceled(ChangeEvent e) {
    }

    public final void editingStopped(ChangeEvent event) {

    }
}
