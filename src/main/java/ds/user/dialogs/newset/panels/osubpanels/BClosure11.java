/*
 * Action listener that passes every action event, with the AdditionalOptionsPanel given at
 * construction, to the static AdditionalOptionsPanel.access$400.
 */
package ds.user.dialogs.newset.panels.osubpanels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BClosure11 implements ActionListener {
    private AdditionalOptionsPanel panel;

    BClosure11(AdditionalOptionsPanel owner) {
        panel = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        AdditionalOptionsPanel.access$400(panel, event);
    }
}
