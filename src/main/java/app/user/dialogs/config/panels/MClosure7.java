package app.user.dialogs.config.panels;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards each stateChanged event to the ParametersPanel through access$1400.
 */
final class MClosure7 implements ChangeListener {
    private ParametersPanel owner;

    MClosure7(ParametersPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void stateChanged(ChangeEvent event) {
        ParametersPanel.access$1400(owner, event);
    }
}
