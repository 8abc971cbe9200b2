package ds.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the clear button action to the page's clear handler.
 */
final class SClosure5 implements ActionListener {
	SClosure5(ExtraPage extraPage) {
		this.panel = extraPage;
	}

	public final void actionPerformed(ActionEvent event) {
		ExtraPage.onClearAction(this.panel, event);
	}

	private ExtraPage panel;
}
