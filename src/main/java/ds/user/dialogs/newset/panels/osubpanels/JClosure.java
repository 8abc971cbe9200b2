package ds.user.dialogs.newset.panels.osubpanels;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Reacts only when the component gains a showing ancestor and passes that event to
 * SelectFilesDialog; moves and removals are ignored.
 */
final class JClosure implements AncestorListener {
    private SelectFilesDialog outer;

    JClosure(SelectFilesDialog outer) {
        this.outer = outer;
    }

    @Override
    public final void ancestorMoved(AncestorEvent event) {
    }

    @Override
    public final void ancestorAdded(AncestorEvent event) {
        SelectFilesDialog.access$000(this.outer, event);
    }

    @Override
    public final void ancestorRemoved(AncestorEvent event) {
    }
}
