package app.user.dialogs.config.panels;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards each stateChanged event to the ParametersPanel through access$100.
 */
final class MClosure11 implements ChangeListener {
    private ParametersPanel owner;

    MClosure11(ParametersPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void stateChanged(ChangeEvent event) {
        ParametersPanel.access$100(owner, event);
    }
}
