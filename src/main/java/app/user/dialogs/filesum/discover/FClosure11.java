package app.user.dialogs.filesum.discover;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

/**
 * Shows the wait cursor while a branch of the tree expands (access$200).
 */
final class FClosure11
	implements TreeWillExpandListener
{
	private DiscoverPanel owner;

	FClosure11(DiscoverPanel panel)
	{
		owner = panel;
	}

	@Override
	public final void treeWillCollapse(TreeExpansionEvent evt)
		throws ExpandVetoException
	{
		// nothing to do before a collapse
	}

	@Override
	public final void treeWillExpand(TreeExpansionEvent evt)
		throws ExpandVetoException
	{
		DiscoverPanel.access$200(owner, evt);
	}
}
