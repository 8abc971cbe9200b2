package ds.user.dialogs.newset.panels.osubpanels;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Focus listener whose gain and loss events go to two separate SelectFilesDialog handlers, so each
 * direction can be changed on its own.
 */
final class JClosure19 extends FocusAdapter {
    private SelectFilesDialog outer;

    JClosure19(SelectFilesDialog outer) {
        this.outer = outer;
    }

    @Override
    public final void focusGained(FocusEvent event) {
        SelectFilesDialog.access$2600(this.outer, event);
    }

    @Override
    public final void focusLost(FocusEvent event) {
        SelectFilesDialog.access$2700(this.outer, event);
    }
}
