/*
 * Cell editor built on a VmrLocationDialog that rewrites its text field each time it is fetched,
 * treating the dialog's folder path as <Global>.
 */
package ds.user.dialogs.newset.vmreplication;

import ds.user.dialogs.newset.contiuousreplication.PanelCellEditor;

import widgets.beans.ShadedTextField;

    public final class SourceHostCellEditor extends PanelCellEditor {
       

        public SourceHostCellEditor(VmrLocationDialog dialog) {
            super(dialog);
            owner = dialog;
            addCellEditorListener(new SourceHostCellEditorListener(this));
        }

        public final ShadedTextField getTextField() {
            ShadedTextField textfield = super.getTextField();
            // Checks run in order: the folder path or empty text becomes <Global>, ##NULL##
            // becomes empty, and anything else turns blue. For example, if the folder path is
            // empty, empty text matches the first branch.
            if (textfield.getText().equals(owner.getFolderPath())) {
                textfield.setText("<Global>");
            } else if (textfield.getText().isEmpty()) {
                textfield.setText("<Global>");
            } else if (textfield.getText().equals("##NULL##")) {
                textfield.setText("");
            } else {
                textfield.setForeground(VmrLocationDialog.blueColor);
            }
            return textfield;
        }

        private VmrLocationDialog owner;
    }
