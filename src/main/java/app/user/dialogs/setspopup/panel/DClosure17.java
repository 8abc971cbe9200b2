package app.user.dialogs.setspopup.panel;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Focus listener for a SelectDirFilesPanel. A focus-gained event goes to
 * SelectDirFilesPanel.access$300 and a focus-lost event goes to access$400, each with the panel
 * and the event.
 */
final class DClosure17 extends FocusAdapter {
    private SelectDirFilesPanel panel;

    DClosure17(SelectDirFilesPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void focusGained(FocusEvent e) {
        SelectDirFilesPanel.access$300(panel, e);
    }

    @Override
    public final void focusLost(FocusEvent e) {
        SelectDirFilesPanel.access$400(panel, e);
    }
}
