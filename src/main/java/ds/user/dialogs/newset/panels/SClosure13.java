package ds.user.dialogs.newset.panels;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Forwards focus gained and lost on the path control to the page's static handlers.
 */
final class SClosure13 extends FocusAdapter {
	SClosure13(ExtraPage extraPage) {
		this.panel = extraPage;
	}

	public final void focusGained(FocusEvent event) {
		ExtraPage.onPathFocusGained(this.panel, event);
	}

	public final void focusLost(FocusEvent event) {
		ExtraPage.onPathFocusLost(this.panel, event);
	}

	private ExtraPage panel;
}
