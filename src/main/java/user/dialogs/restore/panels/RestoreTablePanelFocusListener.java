/*
 * Focus adapter that, whenever its component gains focus, forwards the owning EmailLocationPanel
 * and the event to the panel's static access$800.
 */
package user.dialogs.restore.panels;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class RestoreTablePanelFocusListener extends FocusAdapter {

	private EmailLocationPanel owner;

	RestoreTablePanelFocusListener(EmailLocationPanel panel) {
		owner = panel;
	}

	@Override
	public final void focusGained(FocusEvent event) {
		EmailLocationPanel.access$800(owner, event);
	}

}
