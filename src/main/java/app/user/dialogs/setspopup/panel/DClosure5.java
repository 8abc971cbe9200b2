package app.user.dialogs.setspopup.panel;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * List selection listener that forwards every selection change, together with its panel, to
 * SelectDirFilesPanel.access$1400. It does not inspect the event.
 */
final class DClosure5 implements ListSelectionListener {
    private SelectDirFilesPanel panel;

    DClosure5(SelectDirFilesPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void valueChanged(ListSelectionEvent e) {
        SelectDirFilesPanel.access$1400(panel, e);
    }
}
