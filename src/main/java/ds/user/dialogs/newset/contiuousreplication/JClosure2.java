/*
 * An action listener that forwards each event to SelectBridgeSourcePanel.access$000, together with
 * the panel it was built with.
 */
package ds.user.dialogs.newset.contiuousreplication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class JClosure2
  implements ActionListener {
    private SelectBridgeSourcePanel owner;

    JClosure2(SelectBridgeSourcePanel sel) {
        owner = sel;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        SelectBridgeSourcePanel.access$000(owner, ae);
    }
}
