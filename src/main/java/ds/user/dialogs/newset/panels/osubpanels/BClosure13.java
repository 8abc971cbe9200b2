/*
 * Action listener that passes every action event, with the AdditionalOptionsPanel given at
 * construction, to the static AdditionalOptionsPanel.access$600.
 */
package ds.user.dialogs.newset.panels.osubpanels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BClosure13 implements ActionListener {
    private AdditionalOptionsPanel panel;

    BClosure13(AdditionalOptionsPanel owner) {
        panel = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        AdditionalOptionsPanel.access$600(panel, event);
    }
}
