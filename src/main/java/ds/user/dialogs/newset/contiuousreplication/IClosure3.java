/*
 * Listens to a popup menu and forwards only the closing event, together with its owner dialog, to
 * ContinuousReplicationDialog.access$200; the cancel and open events are ignored.
 */
package ds.user.dialogs.newset.contiuousreplication;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

final class IClosure3 implements PopupMenuListener {
	private ContinuousReplicationDialog owner;

	IClosure3(ContinuousReplicationDialog dialog) {
		this.owner = dialog;
	}

	public final void popupMenuCanceled(PopupMenuEvent event) {
	}

	public final void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
		ContinuousReplicationDialog.access$200(this.owner, event);
	}

	public final void popupMenuWillBecomeVisible(PopupMenuEvent event) {
	}
}
