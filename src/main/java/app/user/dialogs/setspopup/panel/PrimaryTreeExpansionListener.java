/*
 * Hands each completed tree expansion to SelectDirFilesPanel3.access$100 along with the owning
 * panel.
 */
package app.user.dialogs.setspopup.panel;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

/**
 * A listener for responding to tree expansion events.
 */
final class PrimaryTreeExpansionListener implements TreeExpansionListener {
	private SelectDirFilesPanel3 owner;

	PrimaryTreeExpansionListener(SelectDirFilesPanel3 owner) {
		this.owner = owner;
	}

	@Override
	public final void treeExpanded(TreeExpansionEvent e) {
		SelectDirFilesPanel3.access$100(owner, e);
	}

	/**
	 * Collapse events are dropped here, so through this listener the panel hears of expansions
	 * only.
	 */
	@Override
	public final void treeCollapsed(TreeExpansionEvent e) {}
}
