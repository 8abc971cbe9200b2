package app.user.dialogs.filesum.discover;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An action listener that passes every event to the panel's access$900.
 */
final class FClosure17
	implements ActionListener
{
	private DiscoverPanel owner;

	FClosure17(DiscoverPanel panel)
	{
		owner = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent evt)
	{
		DiscoverPanel.access$900(owner, evt);
	}
}
