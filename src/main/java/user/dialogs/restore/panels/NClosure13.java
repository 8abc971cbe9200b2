/*
 * Focus listener that passes each focus-gained event, with its panel, to RestoreSelectionPanel's
 * static access$2500 method.
 */
package user.dialogs.restore.panels;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class NClosure13 extends FocusAdapter {
 	private RestoreSelectionPanel panel;
	
 	NClosure13(RestoreSelectionPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void focusGained(FocusEvent event) {
      RestoreSelectionPanel.access$2500(panel, event);
    }
}
