package app.user.dialogs.filesum.discover;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Forwards list selection changes to the handler only once the selection has settled.
 */
final class EClosure
	implements ListSelectionListener
{
	private OverwriteHandler owner;

	EClosure(OverwriteHandler handler)
	{
		owner = handler;
	}

	@Override
	public final void valueChanged(ListSelectionEvent evt)
	{
		// Events still adjusting, as during a drag, are ignored to avoid repeated updates.
		if (!evt.getValueIsAdjusting()){
			owner.updateRemoveButton();
		}
	} // valueChanged()

} // class EClosure
