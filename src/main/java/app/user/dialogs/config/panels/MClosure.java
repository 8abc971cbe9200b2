package app.user.dialogs.config.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each actionPerformed event to the ParametersPanel through access$000.
 */
final class MClosure implements ActionListener {
    private ParametersPanel owner;

    MClosure(ParametersPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        ParametersPanel.access$000(owner, event);
    }
}
