/*
 * Forwards each action event, together with the owning panel, to RestoreLocationPanel9.access$400,
 * which does all the handling.
 */
package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AnClosure5 implements ActionListener {
    private RestoreLocationPanel9 owner;
    AnClosure5(RestoreLocationPanel9 owner) {
        this.owner = owner;
    }
    @Override
    public final void actionPerformed(java.awt.event.ActionEvent event) {
        RestoreLocationPanel9.access$400(this.owner, event);
    }
}
