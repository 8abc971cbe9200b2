package ds.user.dialogs.newset.vmreplication;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

/**
 * Editor of the select column of the replicated-machine tables: a plain centred check box. The
 * dialog argument is not kept.
 */
public final class SelectCellEditor extends DefaultCellEditor {

    public SelectCellEditor(VmReplicationDialog dialog) {
        super(new JCheckBox());
        ((JCheckBox) getComponent()).setHorizontalAlignment(SwingConstants.CENTER);
    }
}
