/*
 * Gives a cell editor's text field with the "##NULL##" marker replaced by blank text, and exposes
 * cancel and stop as public methods.
 */
package ds.user.dialogs.newset.vmreplication;

import ds.user.dialogs.newset.contiuousreplication.PanelCellEditor;
import ds.user.dialogs.newset.contiuousreplication.ValueChooser;

import widgets.beans.ShadedTextField;

public final class BlankTextCell
extends PanelCellEditor {
    public BlankTextCell(ValueChooser chooser) {
        super(chooser);
    }

    @Override
    public final ShadedTextField getTextField() {
        ShadedTextField shadedTextField = super.getTextField();
        // Empty text stays empty and the marker text becomes empty; any other value is left as it
        // is on the same field.
        if (shadedTextField.getText().isEmpty()) {
            shadedTextField.setText("");
        } else if (shadedTextField.getText().equals("##NULL##")) {
            shadedTextField.setText("");
        }
        return shadedTextField;
    }

    /**
     * Both methods pass straight through to the editor's own cancel and stop.
     */
    public final void clearEditing() {
        cancelCellEditing();
    }

    public final void stopEditing() {
        stopCellEditing();
    }
}
