package app.user.dialogs.newset.panels;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Hands each ancestor-added event to the panel through the static
 * PermissionDirFilesPanel.access$100. Move and remove events do nothing at all.
 */
final class LClosure12
implements AncestorListener {
	
	private PermissionDirFilesPanel panel;

	LClosure12(PermissionDirFilesPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void ancestorMoved(AncestorEvent event) {}
	@Override
	public final void ancestorAdded(AncestorEvent arg0) {
		PermissionDirFilesPanel.access$100(panel, arg0);
		}
	@Override
	public final void ancestorRemoved(AncestorEvent event) {}
	
}
