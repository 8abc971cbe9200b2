package ds.user.dialogs.newset.panels;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Passes list selection changes to the page's selection handler.
 */
final class SClosure14 implements ListSelectionListener {
	SClosure14(ExtraPage extraPage) {
		this.panel = extraPage;
	}

	public final void valueChanged(ListSelectionEvent event) {
		ExtraPage.onSelectionChanged(this.panel, event);
	}

	private ExtraPage panel;
}
