package ds.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the edit button action to the page's edit handler.
 */
final class SClosure4 implements ActionListener {
	SClosure4(ExtraPage extraPage) {
		this.panel = extraPage;
	}

	public final void actionPerformed(ActionEvent event) {
		ExtraPage.onEditAction(this.panel, event);
	}

	private ExtraPage panel;
}
