package app.user.dialogs.setspopup.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that passes each action event, with the panel it was built for, to
 * SelectDirFilesPanel.access$700.
 */
final class DClosure20 implements ActionListener {
    private SelectDirFilesPanel panel;

    DClosure20(SelectDirFilesPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        SelectDirFilesPanel.access$700(panel, e);
    }
}
