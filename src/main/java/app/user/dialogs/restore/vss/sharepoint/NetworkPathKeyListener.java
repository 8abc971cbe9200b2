/*
 * Forwards each key release to NetworkPathPanel.access$300 with the held panel; presses and
 * typed-key events are not handled.
 */
package app.user.dialogs.restore.vss.sharepoint;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class NetworkPathKeyListener extends KeyAdapter {
	private NetworkPathPanel panel;

	NetworkPathKeyListener(NetworkPathPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void keyReleased(KeyEvent event) {
		NetworkPathPanel.access$300(panel, event);
	}

};
