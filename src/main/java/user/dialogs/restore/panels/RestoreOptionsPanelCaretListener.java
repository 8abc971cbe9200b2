/*
 * Caret listener that passes every caret update, with its owning RestoreOptionsPanel, to the
 * panel's static access$300 method and does nothing else.
 */
package user.dialogs.restore.panels;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

final class RestoreOptionsPanelCaretListener implements CaretListener {

	private RestoreOptionsPanel owner;

	RestoreOptionsPanelCaretListener(RestoreOptionsPanel panel) {
		owner = panel;
	}

	@Override
	public final void caretUpdate(CaretEvent event) {
		RestoreOptionsPanel.access$300(owner, event);
	}

}
