package app.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that forwards actions to the panel.
 */
final class UClosure12 implements ActionListener {
	/** Field panel. */
	private VssWritersPanel panel;
	
	/**
	 * Method actionPerformed.
	 * @param actionEvent ActionEvent
	 */
	@Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        // The event is forwarded as is; this listener does not look at its source or command, so
        // one instance can serve several controls.
        VssWritersPanel.access$1000(panel, actionEvent);
    }

	/**
	 * Constructor for UClosure12.
	 * @param trashRequest VssWritersPanel
	 */
	UClosure12(final VssWritersPanel trashRequest) {
		this.panel = trashRequest;
	}
}
