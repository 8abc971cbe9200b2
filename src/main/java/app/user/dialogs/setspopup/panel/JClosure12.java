/*
 * Passes each focus-gained event from the watched component to SleeperSelectPanel.access$100 with
 * the owning panel; focus loss is ignored.
 */
package app.user.dialogs.setspopup.panel;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class JClosure12 extends FocusAdapter {
    private SleeperSelectPanel panel;

    JClosure12(SleeperSelectPanel owner) {
        panel = owner;
    }

    @Override
    public final void focusGained(FocusEvent event) {
        SleeperSelectPanel.access$100(panel, event);
    }
}
