/*
 * A focus listener that forwards focus-lost events to SelectBridgeSourcePanel.access$600;
 * focus-gained events do nothing here.
 */
package ds.user.dialogs.newset.contiuousreplication;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class JClosure8
  extends FocusAdapter {
    private SelectBridgeSourcePanel owner;

    JClosure8(SelectBridgeSourcePanel sel) {
        owner = sel;
    }

    @Override
    public final void focusLost(FocusEvent fe) {
        SelectBridgeSourcePanel.access$600(owner, fe);
    }
}
