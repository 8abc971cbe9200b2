package app.user.dialogs.config.panels;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards each stateChanged event to the NotificationPage through access$200.
 */
final class LClosure13 implements ChangeListener {
    private NotificationPage owner;

    LClosure13(NotificationPage owner) {
        this.owner = owner;
    }

    @Override
    public final void stateChanged(ChangeEvent event) {
        NotificationPage.access$200(owner, event);
    }
}
