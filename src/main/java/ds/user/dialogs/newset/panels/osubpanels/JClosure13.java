package ds.user.dialogs.newset.panels.osubpanels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that hands each action event, unchanged, to a SelectFilesDialog handler for the
 * dialog it was built with.
 */
final class JClosure13 implements ActionListener {
    private SelectFilesDialog outer;

    JClosure13(SelectFilesDialog outer) {
        this.outer = outer;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        SelectFilesDialog.access$1900(this.outer, event);
    }
}
