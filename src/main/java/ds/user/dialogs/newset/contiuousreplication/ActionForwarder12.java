/*
 * Action listener for a dialog control. Each action event is handed, with the dialog stored at
 * construction, to the static method BridgePageDialog.access$100.
 */
package ds.user.dialogs.newset.contiuousreplication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionForwarder12 implements ActionListener {

    private BridgePageDialog outer;

    ActionForwarder12(BridgePageDialog dialog) {
        outer = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        BridgePageDialog.access$100(outer, event);
    }
}
