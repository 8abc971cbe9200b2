/*
 * Action listener whose only work is handing each ActionEvent, along with its owning panel, to
 * SleeperSelectPanel.access$1400 unchanged.
 */
package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class JClosure7 implements ActionListener {
    private SleeperSelectPanel panel;

    JClosure7(SleeperSelectPanel owner) {
        panel = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        SleeperSelectPanel.access$1400(panel, event);
    }
}
