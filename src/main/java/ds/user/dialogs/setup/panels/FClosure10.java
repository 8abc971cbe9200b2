/*
 * Sends every action event to DateFormatPanel.access$1600, together with the panel given at
 * construction.
 */
package ds.user.dialogs.setup.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FClosure10 implements ActionListener {
    /**
     * Set once by the constructor and never reassigned.
     */
    private DateFormatPanel panel;

    FClosure10(DateFormatPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        DateFormatPanel.access$1600(panel, event);
    }
}
