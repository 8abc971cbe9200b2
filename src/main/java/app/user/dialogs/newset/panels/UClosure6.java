package app.user.dialogs.newset.panels;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Tree selection listener that forwards selection changes to the panel.
 */
final class UClosure6 implements TreeSelectionListener {
	/** Field panel. */
	private VssWritersPanel panel;
	
	/**
	 * Method valueChanged.
	 * @param treeSelectionEvent TreeSelectionEvent
	 */
	@Override
    public final void valueChanged(final TreeSelectionEvent treeSelectionEvent) {
        // Each tree selection change is forwarded without checking whether any path is selected,
        // so the panel must cope with an empty selection.
        VssWritersPanel.access$200(panel, treeSelectionEvent);
    }

	/**
	 * Constructor for UClosure6.
	 * @param trashRequest VssWritersPanel
	 */
	UClosure6(final VssWritersPanel trashRequest) {
		this.panel = trashRequest;
	}
}
