/*
 * Action listener whose only work is handing each ActionEvent, along with its owning panel, to
 * SleeperSelectPanel.access$1200 unchanged.
 */
package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class JClosure5 implements ActionListener {
    private SleeperSelectPanel panel;

    JClosure5(SleeperSelectPanel owner) {
        panel = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        SleeperSelectPanel.access$1200(panel, event);
    }
}
