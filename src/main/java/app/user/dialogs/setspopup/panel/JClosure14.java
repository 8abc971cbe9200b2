/*
 * Forwards every tree selection change to SleeperSelectPanel.access$200, passing the owning panel
 * and the TreeSelectionEvent unchanged, with no handling of its own.
 */
package app.user.dialogs.setspopup.panel;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

final class JClosure14 implements TreeSelectionListener {
    private SleeperSelectPanel panel;

    JClosure14(SleeperSelectPanel owner) {
        panel = owner;
    }

    @Override
    public final void valueChanged(TreeSelectionEvent event) {
        SleeperSelectPanel.access$200(panel, event);
    }
}
