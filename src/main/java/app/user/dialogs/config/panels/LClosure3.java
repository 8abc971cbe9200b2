package app.user.dialogs.config.panels;

import java.awt.event.KeyEvent;
import java.awt.event.KeyAdapter;

/**
 * Forwards each keyReleased event to the NotificationPage through access$1000.
 */
final class LClosure3 extends KeyAdapter {
    private NotificationPage owner;

    LClosure3(NotificationPage owner) {
        this.owner = owner;
    }

    @Override
    public final void keyReleased(KeyEvent event) {
        NotificationPage.access$1000(owner, event);
    }
}
