package app.user.dialogs.filesum.discover;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Keeps the remove button in step with the selection of the chosen-items list, once the selection has settled.
 */
final class FClosure
	implements ListSelectionListener
{
	private DiscoverPanel owner;

	FClosure(DiscoverPanel panel)
	{
		owner = panel;
	}

	@Override
	public final void valueChanged(ListSelectionEvent evt)
	{
		if (!evt.getValueIsAdjusting()) {
			owner.updateRemoveButton();
		}
	}
}
