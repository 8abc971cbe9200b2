package ds.user.dialogs.newset.panels;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Passes share tree selection changes to the page's tree handler.
 */
final class SClosure17 implements TreeSelectionListener {
	SClosure17(ExtraPage extraPage) {
		this.panel = extraPage;
	}

	public final void valueChanged(TreeSelectionEvent event) {
		ExtraPage.onTreeSelectionChanged(this.panel, event);
	}

	private ExtraPage panel;
}
