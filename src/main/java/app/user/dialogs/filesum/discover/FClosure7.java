package app.user.dialogs.filesum.discover;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An action listener that passes every event to the panel's access$1500.
 */
final class FClosure7
	implements ActionListener
{
	private DiscoverPanel owner;

	FClosure7(DiscoverPanel panel)
	{
		owner = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent evt)
	{
		DiscoverPanel.access$1500(owner, evt);
	}
}
