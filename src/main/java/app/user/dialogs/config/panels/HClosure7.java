/*
 * Item listener that passes every item state change, selected or deselected, with its stored
 * DefaultsPanel to DefaultsPanel.access$1100.
 */
package app.user.dialogs.config.panels;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class HClosure7 implements ItemListener {
    private DefaultsPanel panel;

    HClosure7(DefaultsPanel defaultspanel) {
        super();
        panel = defaultspanel;
    }

    @Override
    public final void itemStateChanged(ItemEvent itemevent) {
        DefaultsPanel.access$1100(panel, itemevent);
    }
}
