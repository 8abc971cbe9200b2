/*
 * Ancestor listener for a SelectDirFilesPanel. Only the ancestor-added event does anything: it is
 * passed, with the panel, to SelectDirFilesPanel.access$000. Moves and removals are ignored.
 */
package app.user.dialogs.setspopup.panel;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

final class DClosure implements AncestorListener {
    private SelectDirFilesPanel panel;

    DClosure(SelectDirFilesPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void ancestorMoved(AncestorEvent e) {
    }

    @Override
    public final void ancestorAdded(AncestorEvent e) {
        SelectDirFilesPanel.access$000(panel, e);
    }

    @Override
    public final void ancestorRemoved(AncestorEvent e) {
    }
}
