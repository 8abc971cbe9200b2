/*
 * Forwards each action event, with the ProxySettingsDialog given at construction, to the static
 * ProxySettingsDialog.access$200 method.
 */
package app.user.dialogs.setup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EClosure4 implements ActionListener {

    private ProxySettingsDialog dialog;

    EClosure4(ProxySettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        ProxySettingsDialog.access$200(dialog, event);
    }
}
