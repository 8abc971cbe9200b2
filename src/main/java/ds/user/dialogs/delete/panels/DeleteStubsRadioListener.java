/*
 * Forwards each action event from the delete-stubs radio to AssistedDeletePanel.access$100, which
 * counts the change and disables the time-based controls.
 */
package ds.user.dialogs.delete.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeleteStubsRadioListener implements ActionListener {
    private AssistedDeletePanel panel;

    DeleteStubsRadioListener(AssistedDeletePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        AssistedDeletePanel.access$100(panel, event);
    }
}
