package app.user.dialogs.setspopup.panel;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Focus listener for a SelectDirFilesPanel. A focus-gained event goes to
 * SelectDirFilesPanel.access$1200 and a focus-lost event goes to access$1300, each with the panel
 * and the event.
 */
final class DClosure4 extends FocusAdapter {
    private SelectDirFilesPanel panel;

    DClosure4(SelectDirFilesPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void focusGained(FocusEvent e) {
        SelectDirFilesPanel.access$1200(panel, e);
    }

    @Override
    public final void focusLost(FocusEvent e) {
        SelectDirFilesPanel.access$1300(panel, e);
    }
}
