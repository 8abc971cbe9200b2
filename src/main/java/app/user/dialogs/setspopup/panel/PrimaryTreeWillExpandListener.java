/*
 * Calls SelectDirFilesPanel3.access$500 just before a tree node expands, and lets every collapse
 * through.
 */
package app.user.dialogs.setspopup.panel;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;

/**
 * A listener for responding to pre-tree-expansion events.
 */
final class PrimaryTreeWillExpandListener implements TreeWillExpandListener {
	private SelectDirFilesPanel3 owner;

	PrimaryTreeWillExpandListener(SelectDirFilesPanel3 owner) {
		this.owner = owner;
	}

	/**
	 * The override declares no ExpandVetoException, so this step cannot veto the expansion; JTree
	 * fires it ahead of treeExpanded for the same node.
	 */
	@Override
	public final void treeWillExpand(TreeExpansionEvent e) {
		SelectDirFilesPanel3.access$500(owner, e);
	}

	@Override
	public final void treeWillCollapse(TreeExpansionEvent e) {}
}
