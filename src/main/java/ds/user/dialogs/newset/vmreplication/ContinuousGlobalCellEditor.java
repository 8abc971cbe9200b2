/*
 * PanelCellEditor over a ValueChooser that normalises its text field whenever the field is
 * fetched; the listener it registers takes no action.
 */
package ds.user.dialogs.newset.vmreplication;

import ds.user.dialogs.newset.contiuousreplication.PanelCellEditor;

import widgets.beans.ShadedTextField;
import ds.user.dialogs.newset.contiuousreplication.ValueChooser;

    public final class ContinuousGlobalCellEditor extends PanelCellEditor {
        
        public ContinuousGlobalCellEditor(ValueChooser panel) {   
            super(panel);
            addCellEditorListener(new ContinuousGlobalCellEditorListener(this));
        }

        public final ShadedTextField getTextField() {
            ShadedTextField textfield = super.getTextField();
            // Empty text becomes <Global> and the ##NULL## marker becomes empty; other text is
            // left unchanged and keeps its colour.
            if (textfield.getText().isEmpty()) {
                textfield.setText("<Global>");
            } else {
                String s = textfield.getText();
                if (s.equals("##NULL##")) {
                    textfield.setText("");
                }
            }
            return textfield;
        }
    }
