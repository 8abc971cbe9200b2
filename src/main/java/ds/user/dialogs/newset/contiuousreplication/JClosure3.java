/*
 * A popup-menu listener whose only active callback is the popup closing, which it forwards to
 * SelectBridgeSourcePanel.access$100. Becoming visible and being cancelled do nothing, so a
 * cancelled popup still reaches the handler through the closing callback.
 */
package ds.user.dialogs.newset.contiuousreplication;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

final class JClosure3
  implements PopupMenuListener {
    private SelectBridgeSourcePanel owner;

    JClosure3(SelectBridgeSourcePanel sel) {
        owner = sel;
    }

    @Override
    public final void popupMenuWillBecomeInvisible(PopupMenuEvent pe) {
        SelectBridgeSourcePanel.access$100(owner, pe);
    }

    @Override
    public final void popupMenuWillBecomeVisible(PopupMenuEvent pe) {
    }

    @Override
    public final void popupMenuCanceled(PopupMenuEvent pe) {
    }
}
