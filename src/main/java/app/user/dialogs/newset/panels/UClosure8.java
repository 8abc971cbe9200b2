package app.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that forwards actions to the panel.
 */
final class UClosure8 implements ActionListener {
	/** Field panel. */
	private VssWritersPanel panel;
	
	/**
	 * Method actionPerformed.
	 * @param actionEvent ActionEvent
	 */
	@Override
    public final void actionPerformed(final ActionEvent actionEvent) {
        // The event is forwarded as is; which control fired it is left to the panel's accessor to
        // interpret.
        VssWritersPanel.access$500(panel, actionEvent);
    }

	/**
	 * Constructor for UClosure8.
	 * @param trashRequest VssWritersPanel
	 */
	UClosure8(final VssWritersPanel trashRequest) {
		this.panel = trashRequest;
	}
}
