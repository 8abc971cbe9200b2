package app.user.dialogs.filesum.discover;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

/**
 * Passes collapses of the tree to access$300 and expansions to access$400.
 */
final class FClosure12
	implements TreeExpansionListener
{
	private DiscoverPanel owner;

	FClosure12(DiscoverPanel panel)
	{
		owner = panel;
	}

	@Override
	public final void treeCollapsed(TreeExpansionEvent evt)
	{
		DiscoverPanel.access$300(owner, evt);
	}

	@Override
	public final void treeExpanded(TreeExpansionEvent evt)
	{
		DiscoverPanel.access$400(owner, evt);
	}
}
