/*
 * A list-selection listener that tells its SelectBridgeSourcePanel to refresh its remove button.
 * It acts only once the selection has settled, so one update follows each finished change.
 */
package ds.user.dialogs.newset.contiuousreplication;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class JClosure
  implements ListSelectionListener {
    private SelectBridgeSourcePanel owner;

    JClosure(SelectBridgeSourcePanel sel) {
        owner = sel;
    }

    @Override
    public final void valueChanged(ListSelectionEvent se) {
        if (!se.getValueIsAdjusting()) {
            owner.updateRemoveButtonState();
        }
    }
}
