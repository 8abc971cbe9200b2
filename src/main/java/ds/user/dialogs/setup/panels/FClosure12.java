/*
 * Sends every item state change to DateFormatPanel.access$000, together with the panel given at
 * construction.
 */
package ds.user.dialogs.setup.panels;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class FClosure12 implements ItemListener {
    /**
     * Set once by the constructor and never reassigned.
     */
    private DateFormatPanel panel;

    FClosure12(DateFormatPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        DateFormatPanel.access$000(panel, event);
    }
}
