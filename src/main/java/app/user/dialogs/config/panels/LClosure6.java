package app.user.dialogs.config.panels;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards each stateChanged event to the NotificationPage through access$1300.
 */
final class LClosure6 implements ChangeListener {
    private NotificationPage owner;

    LClosure6(NotificationPage owner) {
        this.owner = owner;
    }

    @Override
    public final void stateChanged(ChangeEvent event) {
        NotificationPage.access$1300(owner, event);
    }
}
