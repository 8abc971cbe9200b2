/*
 * Mouse listener that passes each mouse-release event, with its panel, to ItemLocationPanel's
 * static access$1500 method.
 */
package user.dialogs.restore.panels;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class KClosure5 extends MouseAdapter {
	private ItemLocationPanel panel;
	
    KClosure5(ItemLocationPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void mouseReleased(MouseEvent event) {
      ItemLocationPanel.access$1500(panel, event);
    }
}
