package app.user.dialogs.filesum.discover;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * A tree selection listener that passes every event to the panel's access$500.
 */
final class FClosure13
	implements TreeSelectionListener
{
	private DiscoverPanel owner;

	FClosure13(DiscoverPanel panel)
	{
		owner = panel;
	}

	@Override
	public final void valueChanged(TreeSelectionEvent evt)
	{
		DiscoverPanel.access$500(owner, evt);
	}
}
