/*
 * Forwards each action event, with the ProxySettingsDialog given at construction, to the static
 * ProxySettingsDialog.access$100 method.
 */
package app.user.dialogs.setup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EClosure3 implements ActionListener {

    private ProxySettingsDialog dialog;

    EClosure3(ProxySettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        ProxySettingsDialog.access$100(dialog, event);
    }
}
