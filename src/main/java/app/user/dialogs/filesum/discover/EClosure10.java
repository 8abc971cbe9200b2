package app.user.dialogs.filesum.discover;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

/**
 * Passes tree collapse and expand events on to the handler's separate access methods.
 */
final class EClosure10
	implements TreeExpansionListener
{
	private OverwriteHandler owner;

	EClosure10(OverwriteHandler handler)
	{
		owner = handler;
	}

	@Override
	public final void treeCollapsed(TreeExpansionEvent evt)
	{
		OverwriteHandler.access$200(owner, evt);
	} // treeCollapsed()

	@Override
	public final void treeExpanded(TreeExpansionEvent evt)
	{
		OverwriteHandler.access$300(owner, evt);
	} // treeExpanded()

} // class EClosure10
