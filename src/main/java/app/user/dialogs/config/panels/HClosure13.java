/*
 * Item listener that passes every item state change, selected or deselected, with its stored
 * DefaultsPanel to DefaultsPanel.access$200.
 */
package app.user.dialogs.config.panels;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class HClosure13 implements ItemListener {
    private DefaultsPanel panel;

    HClosure13(DefaultsPanel defaultspanel) {
        super();
        panel = defaultspanel;
    }

    @Override
    public final void itemStateChanged(ItemEvent itemevent) {
        DefaultsPanel.access$200(panel, itemevent);
    }
}
