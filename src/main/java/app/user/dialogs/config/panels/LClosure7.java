package app.user.dialogs.config.panels;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards each stateChanged event to the NotificationPage through access$1400.
 */
final class LClosure7 implements ChangeListener {
    private NotificationPage owner;

    LClosure7(NotificationPage owner) {
        this.owner = owner;
    }

    @Override
    public final void stateChanged(ChangeEvent event) {
        NotificationPage.access$1400(owner, event);
    }
}
