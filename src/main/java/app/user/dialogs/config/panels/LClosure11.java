package app.user.dialogs.config.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each actionPerformed event to the NotificationPage through access$1800.
 */
final class LClosure11 implements ActionListener {
    private NotificationPage owner;

    LClosure11(NotificationPage owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        NotificationPage.access$1800(owner, event);
    }
}
