package app.user.dialogs.filesum.discover;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

/**
 * Forwards the will-expand and will-collapse callbacks to the handler, whose methods may throw
 * ExpandVetoException to cancel the change.
 */
final class EClosure9
	implements TreeWillExpandListener
{
	private OverwriteHandler owner;

	EClosure9(OverwriteHandler handler)
	{
		owner = handler;
	}

	@Override
	public final void treeWillCollapse(TreeExpansionEvent evt)
		throws ExpandVetoException
	{
		OverwriteHandler.access$000(owner, evt);
	} // treeWillCollapse()

	@Override
	public final void treeWillExpand(TreeExpansionEvent evt)
		throws ExpandVetoException
	{
		OverwriteHandler.access$100(owner, evt);
	} // treeWillExpand()

} // class EClosure9
