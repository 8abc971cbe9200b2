/*
 * Ancestor listener that reacts only when the panel gains an ancestor, forwarding that event to
 * RestoreSelectionPanel's static access$1000 method; moves and removals are ignored.
 */
package user.dialogs.restore.panels;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

final class NClosure20 implements AncestorListener {
 	private RestoreSelectionPanel panel;
	
 	NClosure20(RestoreSelectionPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void ancestorMoved(AncestorEvent event) {
    }

	@Override
    public final void ancestorAdded(AncestorEvent event) {
      RestoreSelectionPanel.access$1000(panel, event);
    }

	@Override
    public final void ancestorRemoved(AncestorEvent event) {
    }
}
