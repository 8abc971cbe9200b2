/*
 * Passes each action event from the network-path panel's component on to
 * NetworkPathPanel.access$100, together with the panel it was built for.
 */
package app.user.dialogs.restore.vss.sharepoint;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NetworkPathActionListener implements ActionListener {
	private NetworkPathPanel panel;

	NetworkPathActionListener(NetworkPathPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		NetworkPathPanel.access$100(panel, event);
	}

};
