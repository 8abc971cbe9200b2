package app.user.dialogs.config.panels;

import java.awt.event.KeyEvent;
import java.awt.event.KeyAdapter;

/**
 * Forwards each keyReleased event to the NotificationPage through access$1200.
 */
final class LClosure5 extends KeyAdapter {
    private NotificationPage owner;

    LClosure5(NotificationPage owner) {
        this.owner = owner;
    }

    @Override
    public final void keyReleased(KeyEvent event) {
        NotificationPage.access$1200(owner, event);
    }
}
