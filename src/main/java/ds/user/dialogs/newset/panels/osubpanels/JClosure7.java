package ds.user.dialogs.newset.panels.osubpanels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that hands each action event, unchanged, to a SetOptionsPanel handler for the
 * dialog it was built with.
 */
final class JClosure7 implements ActionListener {
    private SetOptionsPanel outer;

    JClosure7(SetOptionsPanel outer) {
        this.outer = outer;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        SetOptionsPanel.access$1400(this.outer, event);
    }
}
