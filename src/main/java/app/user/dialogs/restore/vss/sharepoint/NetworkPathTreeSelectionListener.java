/*
 * Forwards every tree selection change to NetworkPathPanel.access$500, passing the held panel and
 * the event with its old and new paths.
 */
package app.user.dialogs.restore.vss.sharepoint;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

final class NetworkPathTreeSelectionListener implements TreeSelectionListener {
	private NetworkPathPanel panel;

	NetworkPathTreeSelectionListener(NetworkPathPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void valueChanged(TreeSelectionEvent event) {
		NetworkPathPanel.access$500(panel, event);
	}

};
