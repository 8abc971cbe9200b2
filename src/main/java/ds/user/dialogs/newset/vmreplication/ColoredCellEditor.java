/*
 * Edits a table cell through a PanelCellEditor built on a VmReplicationDialog2 panel, and adjusts
 * the shared text field each time it is fetched.
 */
package ds.user.dialogs.newset.vmreplication;

import ds.user.dialogs.newset.contiuousreplication.PanelCellEditor;

import widgets.beans.ShadedTextField;

    public final class ColoredCellEditor extends PanelCellEditor {
       

        public ColoredCellEditor(VmReplicationDialog2 panel) {
            super(panel);
            addCellEditorListener(new ColoredCellEditorListener(this));
        }

        public final ShadedTextField getTextField() {
            ShadedTextField textfield = super.getTextField();
            // The ##NULL## marker is shown as empty in the default colour; any other text,
            // including empty text, turns blue.
            if (textfield.getText().equals("##NULL##")) {
                textfield.setText("");
            } else {
                textfield.setForeground(VmReplicationDialog2.blueColor);
            }
            return textfield;
        }

       
    }
