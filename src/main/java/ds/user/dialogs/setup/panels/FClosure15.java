/*
 * Sends every item state change to DateFormatPanel.access$200, together with the panel given at
 * construction.
 */
package ds.user.dialogs.setup.panels;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class FClosure15 implements ItemListener {
    private DateFormatPanel panel;

    /**
     * Keeps the panel without a null check.
     */
    FClosure15(DateFormatPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        DateFormatPanel.access$200(panel, event);
    }
}
