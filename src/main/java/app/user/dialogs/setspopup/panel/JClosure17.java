/*
 * Action listener whose only work is handing each ActionEvent, along with its owning panel, to
 * SleeperSelectPanel.access$500 unchanged.
 */
package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class JClosure17 implements ActionListener {
    private SleeperSelectPanel panel;

    JClosure17(SleeperSelectPanel owner) {
        panel = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        SleeperSelectPanel.access$500(panel, event);
    }
}
