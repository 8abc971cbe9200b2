/*
 * Item listener that hands every selection-state change, together with the owning
 * RestoreOptionsPanel, to the panel's static access$600 method, adding no logic.
 */
package user.dialogs.restore.panels;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class RestoreOptionsPanelItemListener implements ItemListener {

	private RestoreOptionsPanel owner;

	RestoreOptionsPanelItemListener(RestoreOptionsPanel panel) {
		owner = panel;
	}

	@Override
	public final void itemStateChanged(ItemEvent event) {
		RestoreOptionsPanel.access$600(owner, event);
	}

}
