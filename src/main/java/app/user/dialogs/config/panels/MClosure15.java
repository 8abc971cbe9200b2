package app.user.dialogs.config.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each actionPerformed event to the ParametersPanel through access$500.
 */
final class MClosure15 implements ActionListener {
    private ParametersPanel owner;

    MClosure15(ParametersPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        ParametersPanel.access$500(owner, event);
    }
}
