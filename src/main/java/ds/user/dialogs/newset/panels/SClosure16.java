package ds.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the secondary button action to the page's onActionSecondary handler.
 */
final class SClosure16 implements ActionListener {
	SClosure16(ExtraPage extraPage) {
		this.panel = extraPage;
	}

	public final void actionPerformed(ActionEvent event) {
		ExtraPage.onActionSecondary(this.panel, event);
	}

	private ExtraPage panel;
}
