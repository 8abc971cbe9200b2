package ds.user.dialogs.newset.panels;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Forwards focus gained and lost on the filter control to the page.
 */
final class SClosure18 extends FocusAdapter {
	SClosure18(ExtraPage extraPage) {
		this.panel = extraPage;
	}

	public final void focusGained(FocusEvent event) {
		ExtraPage.onFilterFocusGained(this.panel, event);
	}

	public final void focusLost(FocusEvent event) {
		ExtraPage.onFilterFocusLost(this.panel, event);
	}

	private ExtraPage panel;
}
