/*
 * Forwards each action event, with the ProxySettingsDialog given at construction, to the static
 * ProxySettingsDialog.access$800 method.
 */
package app.user.dialogs.setup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EClosure10 implements ActionListener {

    private ProxySettingsDialog dialog;

    EClosure10(ProxySettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        ProxySettingsDialog.access$800(dialog, event);
    }
}
