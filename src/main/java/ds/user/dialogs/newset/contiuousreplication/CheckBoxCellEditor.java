/*
 * Edits table cells through a new JCheckBox handed to DefaultCellEditor, which reports the box's
 * selected state as the edited cell value.
 */
package ds.user.dialogs.newset.contiuousreplication;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;

import ds.util.windows.QueuedDialog;

/**
 * Simple check box table cell editor.
 */
public final class CheckBoxCellEditor extends DefaultCellEditor {

    public CheckBoxCellEditor(QueuedDialog owner) {
        super(new JCheckBox());
    }
}
