package ds.user.dialogs.newset.panels.osubpanels;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Focus listener whose gain and loss events go to two separate SelectFilesDialog handlers, so each
 * direction can be changed on its own.
 */
final class JClosure22 extends FocusAdapter {
    private SelectFilesDialog outer;

    JClosure22(SelectFilesDialog outer) {
        this.outer = outer;
    }

    @Override
    public final void focusGained(FocusEvent event) {
        SelectFilesDialog.access$3000(this.outer, event);
    }

    @Override
    public final void focusLost(FocusEvent event) {
        SelectFilesDialog.access$3100(this.outer, event);
    }
}
