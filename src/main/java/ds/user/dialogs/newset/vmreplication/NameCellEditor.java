/*
 * Table cell editor that edits through a drop-down, built either from a fixed name array or from a
 * list given to ReplicationComboBox.
 */
package ds.user.dialogs.newset.vmreplication;

import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

public class NameCellEditor
extends DefaultCellEditor {
    public NameCellEditor(String[] arrstring) {
        super(new JComboBox<String>(arrstring));
    }

    public NameCellEditor(List list) {
        super(new ReplicationComboBox(list));
    }
}
