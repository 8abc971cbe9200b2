/*
 * Focus listener that passes each focus-gained event, with its panel, to RestoreSelectionPanel's
 * static access$1600 method.
 */
package user.dialogs.restore.panels;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class NClosure3 extends FocusAdapter {
 	private RestoreSelectionPanel panel;
	
 	NClosure3(RestoreSelectionPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void focusGained(FocusEvent paramFocusEvent) {
		RestoreSelectionPanel.access$1600(panel, paramFocusEvent);
    }
}
