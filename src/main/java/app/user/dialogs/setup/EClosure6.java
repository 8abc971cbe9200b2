/*
 * Forwards each focus-lost event, with the ProxySettingsDialog given at construction, to the
 * static ProxySettingsDialog.access$400 method.
 */
package app.user.dialogs.setup;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class EClosure6 extends FocusAdapter {

    private ProxySettingsDialog dialog;

    EClosure6(ProxySettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void focusLost(FocusEvent event) {
        ProxySettingsDialog.access$400(dialog, event);
    }
}
