/*
 * Forwards every list selection change to SleeperSelectPanel.access$1000, passing the owning panel
 * and the ListSelectionEvent unchanged, with no handling of its own.
 */
package app.user.dialogs.setspopup.panel;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class JClosure3 implements ListSelectionListener {
    private SleeperSelectPanel panel;

    JClosure3(SleeperSelectPanel owner) {
        panel = owner;
    }

    @Override
    public final void valueChanged(ListSelectionEvent event) {
        SleeperSelectPanel.access$1000(panel, event);
    }
}
