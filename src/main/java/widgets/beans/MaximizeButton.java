/*
 * A button that toggles its window between a saved normal size and the usable area of the default
 * screen. Each click flips the state between 0 and 1. setState swaps the icon and tooltip to show
 * the action the next click will take, and resizes the window when the button has one.
 */
package widgets.beans;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import ds.errmsg.Messages;

public class MaximizeButton extends FlatButton implements Serializable {
	private static ImageIcon maximizeIcon = new ImageIcon(MaximizeButton.class.getResource("button_maximum.gif"));
	private static ImageIcon restoreIcon = new ImageIcon(MaximizeButton.class.getResource("button_restore.gif"));
	/**
	 * 0 is the normal size and any other value counts as maximized; clicking turns any nonzero
	 * value back to 0.
	 */
	private int state = 0;
	private String restoreTip = Messages.getString("button.restoredown");
	private String maximizeTip = Messages.getString("button.maximize");

	/**
	 * Captured when the window is maximized and reapplied when it is restored.
	 */
	private Rectangle normalBounds = new Rectangle();
	private static boolean isWindows = System.getProperty("os.name").toLowerCase().indexOf("windows") >= 0;
		
	public MaximizeButton() {
		setState(0);
		setMargin(new Insets(2, 2, 2, 2));
		
		addActionListener(
			new ActionListener() {
				public final void actionPerformed(ActionEvent event) {
					if (getState() == 0) {
						setState(1);
					} else {
						setState(0);
					}
				}
			}
		);
	}
	
	public final int getState() {
		return state;
	}
	
	public final void setState(int newState) {
		int oldState = state;
		state = newState;
		if (state == 0) {
			setIcon(maximizeIcon);
			setToolTipText(maximizeTip);
		} else {
			setIcon(restoreIcon);
			setToolTipText(restoreTip);
		}

		// When the button has no window yet, as in the constructor call, only the icon and tooltip
		// change.
		final Window w = SwingUtilities.getWindowAncestor(this);
		if (w != null) {
			// Any exception from the screen queries or from setBounds is discarded.
			try {
				if (MaximizeButton.this.state == 1) {
					MaximizeButton.this.normalBounds.setBounds(w.getBounds());
					GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
					GraphicsDevice gd = ge.getDefaultScreenDevice();
					GraphicsConfiguration gc = gd.getDefaultConfiguration();
					Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(gc);
					Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
					int x = screenInsets.left;
					int y = screenInsets.top;
					// A 1920x1080 screen with a 40 px bar at the bottom gives a 1920x1040 window
					// at (0, 0).
					int newWidth = screenSize.width - screenInsets.left - screenInsets.right;
					int newHeight = screenSize.height - screenInsets.top - screenInsets.bottom;
					if (!isWindows) {
						if (screenInsets.left == 0 && screenInsets.right == 0 && screenInsets.top == 0 && screenInsets.bottom == 0) {
							newHeight -= 60; // outside Windows, leave room when no screen insets are reported
						}
					}
					w.setBounds(x, y, newWidth, newHeight);
				} else {
					w.setBounds(MaximizeButton.this.normalBounds);
				}
			} catch (Exception e) {}
		}
		
		
	}	

}
