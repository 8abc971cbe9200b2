package app.user.dialogs.newset.panels;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Focus listener that forwards focus changes to the panel.
 */
final class UClosure7 extends FocusAdapter {
	/** Field panel. */
	private VssWritersPanel panel;

	/**
	 * Method focusGained.
	 * 
	 * @param focusEvent
	 *            FocusEvent
	 */
	@Override
	public final void focusGained(final FocusEvent focusEvent) {
		// Focus gain on this component goes to its own accessor, apart from the focus listener on
		// another component of the same panel.
		VssWritersPanel.access$300(panel, focusEvent);
	}

	/**
	 * Method focusLost.
	 * 
	 * @param focusEvent
	 *            FocusEvent
	 */
	@Override
	public final void focusLost(final FocusEvent focusEvent) {
		// Focus loss is forwarded separately from focus gain, so the panel can act on leaving the
		// component without acting on entering it.
		VssWritersPanel.access$400(panel, focusEvent);
	}

	/**
	 * Constructor for UClosure7.
	 * 
	 * @param trashRequest
	 *            VssWritersPanel
	 */
	UClosure7(final VssWritersPanel trashRequest) {
		this.panel = trashRequest;
	}
}
