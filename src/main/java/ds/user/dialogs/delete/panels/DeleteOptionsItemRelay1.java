/*
 * Relays item events from the move-to-BLM checkbox to DeleteOptionsPanel2.access$000, which
 * re-runs updateEnabledState on the stored panel.
 */
package ds.user.dialogs.delete.panels;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class DeleteOptionsItemRelay1 implements ItemListener {

    private DeleteOptionsPanel2 owner;

    DeleteOptionsItemRelay1(DeleteOptionsPanel2 o) {
        owner = o;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        DeleteOptionsPanel2.access$000(owner, e);
    }
}
