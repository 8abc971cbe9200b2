/*
 * Forwards every caret movement in the watched text component to SleeperSelectPanel.access$300,
 * together with the owning panel and the event.
 */
package app.user.dialogs.setspopup.panel;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

final class JClosure15 implements CaretListener {
    private SleeperSelectPanel panel;

    JClosure15(SleeperSelectPanel owner) {
        panel = owner;
    }

    @Override
    public final void caretUpdate(CaretEvent event) {
        SleeperSelectPanel.access$300(panel, event);
    }
}
