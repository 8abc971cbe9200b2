package ds.user.dialogs.newset.panels.osubpanels;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Fires for both selection and deselection, so the SelectFilesDialog handler receives each state
 * change, not just selections.
 */
final class JClosure39 implements ItemListener {
    private SelectFilesDialog outer;

    JClosure39(SelectFilesDialog outer) {
        this.outer = outer;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        SelectFilesDialog.access$600(this.outer, event);
    }
}
