package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that passes each action event, with the panel it was built for, to
 * SelectDirFilesPanel.access$900.
 */
final class DClosure22 implements ActionListener {
    private SelectDirFilesPanel panel;

    DClosure22(SelectDirFilesPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        SelectDirFilesPanel.access$900(panel, e);
    }
}
