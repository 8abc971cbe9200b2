package ds.user.dialogs.newset.panels.osubpanels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that hands each action event, unchanged, to a SetOptionsPanel handler for the
 * dialog it was built with.
 */
final class JClosure25 implements ActionListener {
    private SetOptionsPanel outer;

    JClosure25(SetOptionsPanel outer) {
        this.outer = outer;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        SetOptionsPanel.access$3300(this.outer, event);
    }
}
