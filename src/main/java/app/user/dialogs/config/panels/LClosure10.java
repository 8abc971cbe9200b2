package app.user.dialogs.config.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each actionPerformed event to the NotificationPage through access$1700.
 */
final class LClosure10 implements ActionListener {
    private NotificationPage owner;

    LClosure10(NotificationPage owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        NotificationPage.access$1700(owner, event);
    }
}
