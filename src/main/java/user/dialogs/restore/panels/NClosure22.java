/*
 * Mouse listener that forwards each mouse-press event, together with its panel, to
 * RestoreSelectionPanel's static access$1200 method.
 */
package user.dialogs.restore.panels;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class NClosure22 extends MouseAdapter {
 	private RestoreSelectionPanel panel;
	
 	NClosure22(RestoreSelectionPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void mousePressed(MouseEvent paramMouseEvent) {
        RestoreSelectionPanel.access$1200(panel, paramMouseEvent);
    }
}
