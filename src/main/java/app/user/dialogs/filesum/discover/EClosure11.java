package app.user.dialogs.filesum.discover;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Forwards every tree selection event, including adjusting ones, to the handler.
 */
final class EClosure11
	implements TreeSelectionListener
{
	private OverwriteHandler owner;

	EClosure11(OverwriteHandler handler)
	{
		owner = handler;
	}

	@Override
	public final void valueChanged(TreeSelectionEvent evt)
	{
		OverwriteHandler.access$400(owner, evt);
	} // valueChanged()

} // class EClosure11
