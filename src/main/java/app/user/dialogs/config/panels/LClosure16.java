package app.user.dialogs.config.panels;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards each itemStateChanged event to the NotificationPage through access$500.
 */
final class LClosure16 implements ItemListener {
    private NotificationPage owner;

    LClosure16(NotificationPage owner) {
        this.owner = owner;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        NotificationPage.access$500(owner, event);
    }
}
