/*
 * Sends every action event to DateFormatPanel.access$100, together with the panel given at
 * construction.
 */
package ds.user.dialogs.setup.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FClosure14 implements ActionListener {
    /**
     * Set once by the constructor and never reassigned.
     */
    private DateFormatPanel panel;

    FClosure14(DateFormatPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        DateFormatPanel.access$100(panel, event);
    }
}
