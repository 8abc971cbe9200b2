/*
 * Forwards each action event, with the ProxySettingsDialog given at construction, to the static
 * ProxySettingsDialog.access$000 method.
 */
package app.user.dialogs.setup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EClosure implements ActionListener {

    private ProxySettingsDialog dialog;

    EClosure(ProxySettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        ProxySettingsDialog.access$000(dialog, event);
    }
}
