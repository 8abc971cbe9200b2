package app.user.dialogs.config.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each actionPerformed event to the ParametersPanel through access$200.
 */
final class MClosure12 implements ActionListener {
    private ParametersPanel owner;

    MClosure12(ParametersPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        ParametersPanel.access$200(owner, event);
    }
}
