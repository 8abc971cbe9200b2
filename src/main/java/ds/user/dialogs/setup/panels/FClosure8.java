/*
 * Sends every action event to DateFormatPanel.access$1400, together with the panel given at
 * construction.
 */
package ds.user.dialogs.setup.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FClosure8 implements ActionListener {
    private DateFormatPanel panel;

    /**
     * Keeps the panel without a null check.
     */
    FClosure8(DateFormatPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        DateFormatPanel.access$1400(panel, event);
    }
}
