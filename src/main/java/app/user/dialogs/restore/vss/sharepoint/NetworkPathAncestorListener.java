/*
 * Reacts only when the watched component is added to a shown hierarchy or becomes visible, by
 * forwarding to NetworkPathPanel.access$000.
 */
package app.user.dialogs.restore.vss.sharepoint;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

final class NetworkPathAncestorListener implements AncestorListener {
	private NetworkPathPanel panel;

	NetworkPathAncestorListener(NetworkPathPanel panel) {
		this.panel = panel;
	}

	/**
	 * Moves and removals are ignored, so only the add case reaches the panel.
	 */
	@Override
	public final void ancestorMoved(AncestorEvent event) {
	}

	@Override
	public final void ancestorAdded(AncestorEvent event) {
		NetworkPathPanel.access$000(panel, event);
	}

	@Override
	public final void ancestorRemoved(AncestorEvent event) {
	}

};
