/*
 * Key listener that passes each key-release event, with its panel, to ItemLocationPanel's static
 * access$800 method.
 */
package user.dialogs.restore.panels;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class KClosure17 extends KeyAdapter {
	private ItemLocationPanel panel;
	
    KClosure17(ItemLocationPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void keyReleased(KeyEvent paramKeyEvent) {
		ItemLocationPanel.access$800(panel, paramKeyEvent);
    }
}
