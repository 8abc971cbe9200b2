/*
 * Panel cell editor that clears the ##NULL## marker before handing out its text field, so a null
 * cell is edited as an empty field.
 */
package ds.user.dialogs.newset.contiuousreplication;

import widgets.beans.ShadedTextField;

public final class NullableTextCellEditor extends PanelCellEditor {
    public NullableTextCellEditor(ModifyBackupSetDialog table) {
        super(table);
        this.addCellEditorListener(new NullableTextCellEditor$1(this));
    }

    public final ShadedTextField getTextField() {
        ShadedTextField field;
        if ((field = super.getTextField()).getText().isEmpty()) {
            field.setText("");
        } else if (field.getText().equals("##NULL##")) {
            field.setText("");
        }

        return field;
    }
}
