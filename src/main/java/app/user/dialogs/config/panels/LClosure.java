package app.user.dialogs.config.panels;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards each stateChanged event to the NotificationPage through access$000.
 */
final class LClosure implements ChangeListener {
    private NotificationPage owner;

    LClosure(NotificationPage owner) {
        this.owner = owner;
    }

    @Override
    public final void stateChanged(ChangeEvent event) {
        NotificationPage.access$000(owner, event);
    }
}
