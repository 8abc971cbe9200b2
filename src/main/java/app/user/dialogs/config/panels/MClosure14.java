package app.user.dialogs.config.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each actionPerformed event to the ParametersPanel through access$400.
 */
final class MClosure14 implements ActionListener {
    private ParametersPanel owner;

    MClosure14(ParametersPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        ParametersPanel.access$400(owner, event);
    }
}
