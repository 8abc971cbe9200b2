/*
 * Forwards each action event from the time-based radio to AssistedDeletePanel.access$000, which
 * counts the change and re-enables the period, generations and cutoff controls.
 */
package ds.user.dialogs.delete.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TimeBasedRadioListener implements ActionListener {
    private AssistedDeletePanel panel;

    TimeBasedRadioListener(AssistedDeletePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        AssistedDeletePanel.access$000(panel, event);
    }
}
