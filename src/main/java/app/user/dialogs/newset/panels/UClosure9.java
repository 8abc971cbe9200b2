package app.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that forwards actions to the panel.
 */
final class UClosure9 implements ActionListener {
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
        VssWritersPanel.access$600(panel, actionEvent);
    }

	/**
	 * Constructor for UClosure9.
	 * @param trashRequest VssWritersPanel
	 */
	UClosure9(final VssWritersPanel trashRequest) {
		this.panel = trashRequest;
	}
}
