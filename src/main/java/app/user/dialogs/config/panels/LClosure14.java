package app.user.dialogs.config.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each actionPerformed event to the NotificationPage through access$300.
 */
final class LClosure14 implements ActionListener {
    private NotificationPage owner;

    LClosure14(NotificationPage owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        NotificationPage.access$300(owner, event);
    }
}
