package app.user.dialogs.config.panels;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards each stateChanged event to the NotificationPage through access$1500.
 */
final class LClosure8 implements ChangeListener {
    private NotificationPage owner;

    LClosure8(NotificationPage owner) {
        this.owner = owner;
    }

    @Override
    public final void stateChanged(ChangeEvent event) {
        NotificationPage.access$1500(owner, event);
    }
}
