package app.user.dialogs.newset.panels;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Focus listener that forwards focus changes to the panel.
 */
final class UClosure10 extends FocusAdapter
{
	/** Field panel. */
	private VssWritersPanel panel;
	
	/**
	 * Method focusGained.
	 * @param focusEvent FocusEvent
	 */
	@Override
    public final void focusGained(final FocusEvent focusEvent) {
        // Focus gain is passed through unchanged; the panel's accessor decides what the event
        // means, this listener holds no state of its own.
        VssWritersPanel.access$700(panel, focusEvent);
    }

	/**
	 * Method focusLost.
	 * @param focusEvent FocusEvent
	 */
	@Override
    public final void focusLost(final FocusEvent focusEvent) {
        // Focus loss goes to a separate accessor from focus gain, so the two events can be handled
        // differently by the panel.
        VssWritersPanel.access$800(panel, focusEvent);
    }

	/**
	 * Constructor for UClosure10.
	 * @param trashRequest VssWritersPanel
	 */
	UClosure10(final VssWritersPanel trashRequest) {
		this.panel = trashRequest;
	}
}
