package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that passes each action event, with the panel it was built for, to
 * SelectDirFilesPanel.access$1600.
 */
final class DClosure7 implements ActionListener {
    private SelectDirFilesPanel panel;

    DClosure7(SelectDirFilesPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        SelectDirFilesPanel.access$1600(panel, e);
    }
}
