/*
 * Relays item events from the archive combo box to DeleteOptionsPanel2.access$100, which adds one
 * to the stored panel's changeCount.
 */
package ds.user.dialogs.delete.panels;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class DeleteOptionsItemRelay2 implements ItemListener {

    private DeleteOptionsPanel2 owner;

    DeleteOptionsItemRelay2(DeleteOptionsPanel2 o) {
        owner = o;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        DeleteOptionsPanel2.access$100(owner, e);
    }
}
