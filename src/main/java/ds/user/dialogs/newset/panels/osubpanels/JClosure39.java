package ds.user.dialogs.newset.panels.osubpanels;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Fires for both selection and deselection, so the SetOptionsPanel handler receives each state
 * change, not just selections.
 */
final class JClosure39 implements ItemListener {
    private SetOptionsPanel outer;

    JClosure39(SetOptionsPanel outer) {
        this.outer = outer;
    }

    @Override
    public final void itemStateChanged(ItemEvent event) {
        SetOptionsPanel.access$600(this.outer, event);
    }
}
