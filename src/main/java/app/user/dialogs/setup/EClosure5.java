/*
 * Forwards each focus-lost event, with the ProxySettingsDialog given at construction, to the
 * static ProxySettingsDialog.access$300 method.
 */
package app.user.dialogs.setup;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class EClosure5 extends FocusAdapter {

    private ProxySettingsDialog dialog;

    EClosure5(ProxySettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void focusLost(FocusEvent event) {
        ProxySettingsDialog.access$300(dialog, event);
    }
}
