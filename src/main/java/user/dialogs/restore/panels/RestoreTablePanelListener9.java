/*
 * Mouse adapter that forwards only mouse releases, with the owning EmailLocationPanel, to the
 * panel's static access$500; other mouse events are ignored.
 */
package user.dialogs.restore.panels;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class RestoreTablePanelListener9 extends MouseAdapter {

	private EmailLocationPanel owner;

	RestoreTablePanelListener9(EmailLocationPanel panel) {
		owner = panel;
	}

	@Override
	public final void mouseReleased(MouseEvent event) {
		EmailLocationPanel.access$500(owner, event);
	}

}
