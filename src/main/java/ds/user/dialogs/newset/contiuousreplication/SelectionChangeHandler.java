/*
 * Selection listener that ignores intermediate events while a selection is still being adjusted.
 * Once the change settles, it calls the static BridgePageDialog.initialize().
 */
package ds.user.dialogs.newset.contiuousreplication;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Table row selection change handler.
 */
final class SelectionChangeHandler implements ListSelectionListener {

    private BridgePageDialog outer;

    SelectionChangeHandler(BridgePageDialog dialog) {
        outer = dialog;
    }

    @Override
    public final void valueChanged(ListSelectionEvent event) {
        if (!event.getValueIsAdjusting()) {
            BridgePageDialog dialog = this.outer;
            BridgePageDialog.initialize();
        }
    }
}
