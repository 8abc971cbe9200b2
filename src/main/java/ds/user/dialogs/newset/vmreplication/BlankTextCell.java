package ds.user.dialogs.newset.vmreplication;

import widgets.beans.ShadedTextField;

/**
 * Path editor that shows both an empty value and the "##NULL##" marker as an empty field, with no
 * colour change.
 */
public final class BlankTextCell
extends PathCellEditor {
    @Override
    public final ShadedTextField getTextField() {
        ShadedTextField shadedTextField = super.getTextField();
        if (shadedTextField.getText().isEmpty()) {
            shadedTextField.setText("");
        } else if (shadedTextField.getText().equals("##NULL##")) {
            shadedTextField.setText("");
        }
        return shadedTextField;
    }

    /**
     * Both methods pass straight through to the owning panel.
     */
    public final void clearEditing() {
        this.panel.clearEditing();
    }

    public final void stopEditing() {
        this.panel.stopEditing();
    }
}
