/*
 * A second action handler for the network-path panel, forwarding its events to
 * NetworkPathPanel.access$800 instead of the access$100 route NetworkPathActionListener uses.
 */
package app.user.dialogs.restore.vss.sharepoint;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NetworkPathSecondActionListener implements ActionListener {
	private NetworkPathPanel panel;

	NetworkPathSecondActionListener(NetworkPathPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		NetworkPathPanel.access$800(panel, event);
	}

};
