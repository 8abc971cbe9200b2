package app.user.dialogs.filesum.discover;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An action listener that passes every event to the panel's access$1100.
 */
final class FClosure3
	implements ActionListener
{
	private DiscoverPanel owner;

	FClosure3(DiscoverPanel panel)
	{
		owner = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent evt)
	{
		DiscoverPanel.access$1100(owner, evt);
	}
}
