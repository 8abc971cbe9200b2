/*
 * Selection listener that calls ConnectionsPage.updateButtonStates on its stored page once a
 * selection change is final.
 */
package app.user.dialogs.config.panels;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class EClosure implements ListSelectionListener {
    private ConnectionsPage page;

    EClosure(ConnectionsPage connectionspage) {
        super();
        page = connectionspage;
    }

    @Override
    public final void valueChanged(ListSelectionEvent listselectionevent) {
        // Events fired while a selection is still adjusting, such as during a mouse drag, are
        // skipped, so the buttons refresh once per settled selection.
        if (!listselectionevent.getValueIsAdjusting()) {
            page.updateButtonStates();
        }
    }
}
