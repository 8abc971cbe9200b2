package ds.user.dialogs.newset.panels.osubpanels;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Reacts only when the component gains a showing ancestor and passes that event to
 * SetOptionsPanel; moves and removals are ignored.
 */
final class JClosure implements AncestorListener {
    private SetOptionsPanel outer;

    JClosure(SetOptionsPanel outer) {
        this.outer = outer;
    }

    @Override
    public final void ancestorMoved(AncestorEvent event) {
    }

    @Override
    public final void ancestorAdded(AncestorEvent event) {
        SetOptionsPanel.access$000(this.outer, event);
    }

    @Override
    public final void ancestorRemoved(AncestorEvent event) {
    }
}
