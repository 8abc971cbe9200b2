/*
 * Key listener that passes each key-release event, with its panel, to RestoreSelectionPanel's
 * static access$2000 method.
 */
package user.dialogs.restore.panels;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class NClosure7 extends KeyAdapter {
 	private RestoreSelectionPanel panel;
	
 	NClosure7(RestoreSelectionPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void keyReleased(KeyEvent paramKeyEvent) {
      RestoreSelectionPanel.access$2000(panel, paramKeyEvent);
    }
}
