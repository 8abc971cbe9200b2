/*
 * Passes each ancestor-added event, with the AdditionalOptionsPanel given at construction, to the
 * static AdditionalOptionsPanel.access$000; moved and removed events are ignored.
 */
package ds.user.dialogs.newset.panels.osubpanels;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

final class BClosure implements AncestorListener {
    private AdditionalOptionsPanel panel;

    BClosure(AdditionalOptionsPanel owner) {
        panel = owner;
    }

    @Override
    public final void ancestorMoved(AncestorEvent event) {
    }

    @Override
    public final void ancestorAdded(AncestorEvent event) {
        AdditionalOptionsPanel.access$000(panel, event);
    }

    @Override
    public final void ancestorRemoved(AncestorEvent event) {
    }
}
