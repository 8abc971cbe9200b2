package ds.user.dialogs.newset.panels;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Sends each caret move in the text field to the page's handler.
 */
final class SClosure19 implements CaretListener {
	SClosure19(ExtraPage extraPage) {
		this.panel = extraPage;
	}

	public final void caretUpdate(CaretEvent event) {
		ExtraPage.onCaretUpdate(this.panel, event);
	}

	private ExtraPage panel;
}
