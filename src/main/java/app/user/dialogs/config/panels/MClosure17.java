package app.user.dialogs.config.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each actionPerformed event to the ParametersPanel through access$700.
 */
final class MClosure17 implements ActionListener {
    private ParametersPanel owner;

    MClosure17(ParametersPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        ParametersPanel.access$700(owner, event);
    }
}
