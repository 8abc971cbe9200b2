/*
 * Forwards each action event it receives, together with the DefaultsPanel captured at
 * construction, to the static DefaultsPanel.access$000 method.
 */
package app.user.dialogs.config.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Inner class to handle action events for defaults panel.
 */
final class HClosure11 implements ActionListener {
    private DefaultsPanel panel;

    HClosure11(DefaultsPanel defaultspanel) {
        super();
        panel = defaultspanel;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        DefaultsPanel.access$000(panel, actionevent);
    }
}
