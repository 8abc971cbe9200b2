package ds.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the primary button action to the page's onActionPrimary handler.
 */
final class SClosure15 implements ActionListener {
	SClosure15(ExtraPage extraPage) {
		this.panel = extraPage;
	}

	public final void actionPerformed(ActionEvent event) {
		ExtraPage.onActionPrimary(this.panel, event);
	}

	private ExtraPage panel;
}
