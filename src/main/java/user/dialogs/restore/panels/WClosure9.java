/*
 * Item listener that passes each item state change, together with its stored RestoreOptionsPanel2,
 * to RestoreOptionsPanel2.access$700; it keeps no other state.
 */
package user.dialogs.restore.panels;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class WClosure9
        implements ItemListener {
    private RestoreOptionsPanel2 panel;

    WClosure9(RestoreOptionsPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        RestoreOptionsPanel2.access$700(panel, e);
    }
}
