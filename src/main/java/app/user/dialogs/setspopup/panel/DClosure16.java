package app.user.dialogs.setspopup.panel;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Tree selection listener that forwards every selection change, together with its panel, to
 * SelectDirFilesPanel.access$200. It does not inspect the event.
 */
final class DClosure16 implements TreeSelectionListener {
    private SelectDirFilesPanel panel;

    DClosure16(SelectDirFilesPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void valueChanged(TreeSelectionEvent e) {
        SelectDirFilesPanel.access$200(panel, e);
    }
}
