/*
 * Forwards mouse clicks to NetworkPathPanel.access$400 with the held panel; other mouse events
 * reach MouseAdapter's empty handlers.
 */
package app.user.dialogs.restore.vss.sharepoint;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class NetworkPathMouseListener extends MouseAdapter {
	private NetworkPathPanel panel;

	NetworkPathMouseListener(NetworkPathPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void mouseClicked(MouseEvent event) {
		NetworkPathPanel.access$400(panel, event);
	}

};
