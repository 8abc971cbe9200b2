package ds.user.dialogs.newset.panels.osubpanels;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Focus listener whose gain and loss events go to two separate SetOptionsPanel handlers, so each
 * direction can be changed on its own.
 */
final class JClosure19 extends FocusAdapter {
    private SetOptionsPanel outer;

    JClosure19(SetOptionsPanel outer) {
        this.outer = outer;
    }

    @Override
    public final void focusGained(FocusEvent event) {
        SetOptionsPanel.access$2600(this.outer, event);
    }

    @Override
    public final void focusLost(FocusEvent event) {
        SetOptionsPanel.access$2700(this.outer, event);
    }
}
