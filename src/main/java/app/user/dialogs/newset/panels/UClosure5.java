package app.user.dialogs.newset.panels;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Ancestor listener that notifies the panel when it is added to an ancestor.
 */
final class UClosure5 implements AncestorListener {
	/** Field panel. */
	private VssWritersPanel panel;

	/**
	 * Method ancestorMoved.
	 * @param ancestorEvent AncestorEvent
	 */
	@Override
    public final void ancestorMoved(final AncestorEvent ancestorEvent) {
	// ignore
	}

	/**
	 * Method ancestorAdded.
	 * @param ancestorEvent AncestorEvent
	 */
	@Override
    public final void ancestorAdded(final AncestorEvent ancestorEvent) {
        // Only being added to an ancestor reaches the panel; moves and removals are ignored, so
        // any setup done here can run again each time the panel is re-added.
        VssWritersPanel.access$100(panel, ancestorEvent);
    }

	/**
	 * Method ancestorRemoved.
	 * @param ancestorEvent AncestorEvent
	 */
	@Override
    public final void ancestorRemoved(final AncestorEvent ancestorEvent) {
	// ignore
	}

	/**
	 * Constructor for UClosure5.
	 * @param trashRequest VssWritersPanel
	 */
	UClosure5(final VssWritersPanel trashRequest) {
		this.panel = trashRequest;
	}
}
