/*
 * Forwards each action event, with the ProxySettingsDialog given at construction, to the static
 * ProxySettingsDialog.access$900 method.
 */
package app.user.dialogs.setup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EClosure2 implements ActionListener {

    private ProxySettingsDialog dialog;

    EClosure2(ProxySettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        ProxySettingsDialog.access$900(dialog, event);
    }
}
