package ds.user.dialogs.newset.contiuousreplication;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;

/**
 * Simple check box table cell editor.
 */
public final class CheckBoxCellEditor extends DefaultCellEditor {

    public CheckBoxCellEditor(BridgePageDialog owner) {
        // The owner argument is not stored; editing uses a plain check box component.
        super(new JCheckBox());
    }
}
