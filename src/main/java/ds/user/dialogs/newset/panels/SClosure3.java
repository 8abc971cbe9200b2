package ds.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the remove button action to the page's remove handler.
 */
final class SClosure3 implements ActionListener {
	SClosure3(ExtraPage extraPage) {
		this.panel = extraPage;
	}

	public final void actionPerformed(ActionEvent event) {
		ExtraPage.onRemoveAction(this.panel, event);
	}

	private ExtraPage panel;
}
