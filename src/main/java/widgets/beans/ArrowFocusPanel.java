package widgets.beans;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Panel with arrow focus
 * 
 */
public final class ArrowFocusPanel extends FlatButton {
	/**
	 * Panel with arrow focus
	 */
	public ArrowFocusPanel() {
		addKeyListener(new KeyAdapter() {
			/**
			 * Move focus to the previous or next sibling on arrow keys
			 * 
			 * @param e
			 *            event information
			 */
			public final void keyPressed(KeyEvent e) {
				int direction;

				switch (e.getKeyCode()) {
				case KeyEvent.VK_LEFT:
				case KeyEvent.VK_UP:
					direction = -1;
					break;

				case KeyEvent.VK_RIGHT:
				case KeyEvent.VK_DOWN:
					direction = 1;
					break;

				default:
					return;
				}

				// Assumes the panel has a parent; a keypress with no parent would fail here.
				Container parent = getParent();
				Component[] components = parent.getComponents();
				int thisIndex = -1;
				for (int i = 0; i < components.length; ++i)
					if (components[i] == ArrowFocusPanel.this) {
						thisIndex = i;
						break;
					}

				// step through the siblings, wrapping around, until an
				// enabled and visible one is found
				if (thisIndex != -1) {
					// At most one full lap: if no sibling is enabled and visible, focus stays put.
					// The panel itself is checked last.
					for (int i = 0; i < components.length; ++i) {
						// Adding the length keeps the index non-negative; for 3 siblings at index
						// 0 going left, (0 - 1 + 3) % 3 = 2.
						thisIndex = (thisIndex + direction + components.length)
								% components.length;
						if (components[thisIndex].isEnabled()
								&& components[thisIndex].isVisible()) {
							components[thisIndex].requestFocus();
							return;
						}
					}
				}
			}
		});
	}
}
