/*
 * Forwards focus changes for the network-path panel: a loss goes to NetworkPathPanel.access$700
 * and a gain to access$600, each with the held panel.
 */
package app.user.dialogs.restore.vss.sharepoint;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class NetworkPathFocusListener extends FocusAdapter {
	private NetworkPathPanel panel;

	NetworkPathFocusListener(NetworkPathPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void focusLost(FocusEvent event) {
		NetworkPathPanel.access$700(panel, event);
	}

	@Override
	public final void focusGained(FocusEvent event) {
		NetworkPathPanel.access$600(panel, event);
	}

};
