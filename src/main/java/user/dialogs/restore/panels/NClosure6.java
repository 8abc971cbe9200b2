/*
 * Mouse listener that forwards each mouse-release event, together with its panel, to
 * RestoreSelectionPanel's static access$1900 method.
 */
package user.dialogs.restore.panels;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class NClosure6 extends MouseAdapter {
 	private RestoreSelectionPanel panel;
	
 	NClosure6(RestoreSelectionPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void mouseReleased(MouseEvent paramMouseEvent) {
      RestoreSelectionPanel.access$1900(panel, paramMouseEvent);
    }
}
