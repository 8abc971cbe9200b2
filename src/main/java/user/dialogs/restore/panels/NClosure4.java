/*
 * Key listener that passes each key-press event, with its panel, to RestoreSelectionPanel's static
 * access$1700 method.
 */
package user.dialogs.restore.panels;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class NClosure4 extends KeyAdapter {
 	private RestoreSelectionPanel panel;
	
 	NClosure4(RestoreSelectionPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void keyPressed(KeyEvent paramKeyEvent) {
		RestoreSelectionPanel.access$1700(panel, paramKeyEvent);
    }    
}
