/*
 * Refreshes the panel's modify and delete buttons after each completed selection change. Events
 * still marked as adjusting are skipped, so a drag causes a single update.
 */
package ds.user.adv.setspopup.panels;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionListener implements ListSelectionListener {

    private NotificationSettingsPanel panel;


    SelectionListener(NotificationSettingsPanel panel) {
        this.panel = panel;
    }


    @Override
    public final void valueChanged(ListSelectionEvent ev) {

        if (ev.getValueIsAdjusting()) {
            return;
        }

        panel.updateButtonState();
    }
}
