/*
 * Cell editor built on a VmrLocationDialog that rewrites its text field each time it is fetched,
 * treating the dialog's host name as <Global>.
 */
package ds.user.dialogs.newset.vmreplication;

import ds.user.dialogs.newset.contiuousreplication.PanelCellEditor;

import widgets.beans.ShadedTextField;

    public final class TargetHostCellEditor extends PanelCellEditor {
       

        public TargetHostCellEditor(VmrLocationDialog dialog) {
            super(dialog);
            owner = dialog;
            addCellEditorListener(new TargetHostCellEditorListener(this));
        }

        public final ShadedTextField getTextField() {
            ShadedTextField textfield = super.getTextField();
            // Checks run in order: the host name or empty text becomes <Global>, ##NULL## becomes
            // empty, and other text turns blue. For example, with host "h1", the text "h1" shows
            // as <Global> and "h2" shows in blue.
            if (textfield.getText().equals(owner.getHostName())) {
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
