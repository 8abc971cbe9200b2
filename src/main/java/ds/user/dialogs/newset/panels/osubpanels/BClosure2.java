/*
 * Action listener that passes every action event, with the AdditionalOptionsPanel given at
 * construction, to static AdditionalOptionsPanel.access$900.
 */
package ds.user.dialogs.newset.panels.osubpanels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BClosure2 implements ActionListener {
    private AdditionalOptionsPanel panel;

    BClosure2(AdditionalOptionsPanel owner) {
        panel = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        AdditionalOptionsPanel.access$900(panel, event);
    }
}
