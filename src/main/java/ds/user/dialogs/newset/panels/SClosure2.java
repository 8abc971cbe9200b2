package ds.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the add button action to the page's add handler.
 */
final class SClosure2 implements ActionListener {
	SClosure2(ExtraPage extraPage) {
		this.panel = extraPage;
	}

	public final void actionPerformed(ActionEvent event) {
		ExtraPage.onAddAction(this.panel, event);
	}

	private ExtraPage panel;
}
