/*
 * Action listener that passes every action event, with the AdditionalOptionsPanel given at
 * construction, to the static AdditionalOptionsPanel.access$500.
 */
package ds.user.dialogs.newset.panels.osubpanels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BClosure12 implements ActionListener {
    private AdditionalOptionsPanel panel;

    BClosure12(AdditionalOptionsPanel owner) {
        panel = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        AdditionalOptionsPanel.access$500(panel, event);
    }
}
