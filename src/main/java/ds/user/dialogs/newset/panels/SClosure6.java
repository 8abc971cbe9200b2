package ds.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the reset button action to the page's reset handler.
 */
final class SClosure6 implements ActionListener {

	public final void actionPerformed(ActionEvent e) {
		ExtraPage.onResetAction(this.panel, e);
	}

	SClosure6(ExtraPage extraPage) {
		this.panel = extraPage;
	}

	private ExtraPage panel;
}
