/*
 * Caret listener that forwards each caret update, along with its panel, to
 * SelectAS400ItemsPanel.access$300 for handling.
 */
package app.user.dialogs.newset.panels;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

final class PClosure15 implements CaretListener {
	private SelectAS400ItemsPanel panel;

	PClosure15(SelectAS400ItemsPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void caretUpdate(CaretEvent event) {
		SelectAS400ItemsPanel.access$300(panel, event);
	}
}
