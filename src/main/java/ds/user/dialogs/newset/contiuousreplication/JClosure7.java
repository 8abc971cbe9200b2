/*
 * A tree-selection listener that forwards every selection change to
 * SelectBridgeSourcePanel.access$500, together with the panel it was built with.
 */
package ds.user.dialogs.newset.contiuousreplication;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

final class JClosure7
  implements TreeSelectionListener {
    private SelectBridgeSourcePanel owner;

    JClosure7(SelectBridgeSourcePanel sel) {
        owner = sel;
    }

    @Override
    public final void valueChanged(TreeSelectionEvent e) {
        SelectBridgeSourcePanel.access$500(owner, e);
    }
}
