/*
 * Marks the notification panel modified each time the completed-with-errors box is toggled; the
 * box's bit is read only at commit.
 */
package ds.user.adv.setspopup.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CompletedWithErrorsListener implements ActionListener {

    private NotificationSettingsPanel panel;


    CompletedWithErrorsListener(NotificationSettingsPanel panel) {
        this.panel = panel;
    }


    @Override
    public final void actionPerformed(ActionEvent ev) {
        panel.setModified(true);
    }

}
