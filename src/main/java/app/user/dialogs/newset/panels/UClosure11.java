package app.user.dialogs.newset.panels;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * List selection listener that forwards selection changes to the panel.
 */
final class UClosure11 implements ListSelectionListener {
	/** Field panel. */
	private VssWritersPanel panel;
	
	/**
	 * Method valueChanged.
	 * @param listSelectionEvent ListSelectionEvent
	 */
	@Override
    public final void valueChanged(final ListSelectionEvent listSelectionEvent) {
        // Every selection event is forwarded, including ones where the value is still adjusting;
        // any filtering of intermediate events happens in the panel.
        VssWritersPanel.access$900(panel, listSelectionEvent);
    }

	/**
	 * Constructor for UClosure11.
	 * @param trashRequest VssWritersPanel
	 */
	UClosure11(final VssWritersPanel trashRequest) {
		this.panel = trashRequest;
	}
}
