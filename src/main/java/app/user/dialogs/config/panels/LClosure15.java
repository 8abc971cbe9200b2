package app.user.dialogs.config.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each actionPerformed event to the NotificationPage through access$400.
 */
final class LClosure15 implements ActionListener {
    private NotificationPage owner;

    LClosure15(NotificationPage owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        NotificationPage.access$400(owner, event);
    }
}
