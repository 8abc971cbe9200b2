package app.user.dialogs.config.panels;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards each stateChanged event to the ParametersPanel through access$300.
 */
final class MClosure13 implements ChangeListener {
    private ParametersPanel owner;

    MClosure13(ParametersPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void stateChanged(ChangeEvent event) {
        ParametersPanel.access$300(owner, event);
    }
}
