/*
 * Focus listener that passes each focus-gained event, with its panel, to RestoreSelectionPanel's
 * static access$900 method.
 */
package user.dialogs.restore.panels;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class NClosure19 extends FocusAdapter {
 	private RestoreSelectionPanel panel;
	
 	NClosure19(RestoreSelectionPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void focusGained(FocusEvent event) {
      RestoreSelectionPanel.access$900(panel, event);
    }    
}
