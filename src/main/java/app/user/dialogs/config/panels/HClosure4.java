/*
 * Action listener holding one DefaultsPanel; each action event goes, together with that panel, to
 * the static DefaultsPanel.access$800.
 */
package app.user.dialogs.config.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HClosure4 implements ActionListener {
    private DefaultsPanel panel;

    HClosure4(DefaultsPanel defaultspanel) {
        super();
        panel = defaultspanel;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        DefaultsPanel.access$800(panel, actionevent);
    }
}
