/*
 * An action listener that forwards each event to SelectBridgeSourcePanel.access$400, together with
 * the panel it was built with.
 */
package ds.user.dialogs.newset.contiuousreplication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class JClosure6
  implements ActionListener {
    private SelectBridgeSourcePanel owner;

    JClosure6(SelectBridgeSourcePanel sel) {
        owner = sel;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        SelectBridgeSourcePanel.access$400(owner, ae);
    }
}
