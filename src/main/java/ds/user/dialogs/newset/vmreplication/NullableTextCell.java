/*
 * Text cell editor that blanks the "##NULL##" marker and colours any other value with the dialog's
 * blue, so real values look different from cleared ones.
 */
package ds.user.dialogs.newset.vmreplication;

import ds.user.dialogs.newset.contiuousreplication.PanelCellEditor;

import widgets.beans.ShadedTextField;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

public final class NullableTextCell
extends PanelCellEditor {
    @Override
    public final ShadedTextField getTextField() {
        ShadedTextField shadedTextField = super.getTextField();
        // Only the exact marker text is cleared; empty or other text keeps its value and is drawn
        // in blue.
        if (shadedTextField.getText().equals("##NULL##")) {
            shadedTextField.setText("");
        } else {
            shadedTextField.setForeground(VmReplicationDialog2.blueColor);
        }
        return shadedTextField;
    }

    public NullableTextCell(VmReplicationDialog2 vmReplicationDialog2) {
        super(vmReplicationDialog2);
        this.addCellEditorListener(new CellEditorListener(){

            @Override
            public final void editingCanceled(ChangeEvent changeEvent) {
            }

            @Override
            public final void editingStopped(ChangeEvent changeEvent) {
            }
        });
    }
}
