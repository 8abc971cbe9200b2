/*
 * Passes each focus-gained event to SleeperSelectPanel.access$900 with the owning panel; other
 * focus events keep FocusAdapter's empty behaviour.
 */
package app.user.dialogs.setspopup.panel;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class JClosure2 extends FocusAdapter {
    private SleeperSelectPanel panel;

    JClosure2(SleeperSelectPanel owner) {
        panel = owner;
    }

    @Override
    public final void focusGained(FocusEvent event) {
        SleeperSelectPanel.access$900(panel, event);
    }
}
