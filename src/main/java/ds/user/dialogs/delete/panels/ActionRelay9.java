/*
 * Relays each action event, with the stored DeleteOptionsPanel, to DeleteOptionsPanel.access$800,
 * which handles it there.
 */
package ds.user.dialogs.delete.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionRelay9 implements ActionListener {

    private DeleteOptionsPanel owner;

    ActionRelay9(DeleteOptionsPanel o) {
        owner = o;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        DeleteOptionsPanel.access$800(owner, e);
    }
}
