/*
 * Sends every action event to DateFormatPanel.access$300, together with the panel given at
 * construction.
 */
package ds.user.dialogs.setup.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FClosure16 implements ActionListener {
    /**
     * Set once by the constructor and never reassigned.
     */
    private DateFormatPanel panel;

    FClosure16(DateFormatPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        DateFormatPanel.access$300(panel, event);
    }
}
