package app.user.dialogs.config.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each actionPerformed event to the NotificationPage through access$100.
 */
final class LClosure12 implements ActionListener {
    private NotificationPage owner;

    LClosure12(NotificationPage owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        NotificationPage.access$100(owner, event);
    }
}
