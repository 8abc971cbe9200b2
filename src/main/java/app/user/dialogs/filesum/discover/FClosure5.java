package app.user.dialogs.filesum.discover;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An action listener that passes every event to the panel's access$1300.
 */
final class FClosure5
	implements ActionListener
{
	private DiscoverPanel owner;

	FClosure5(DiscoverPanel panel)
	{
		owner = panel;
	}

	@Override
	public final void actionPerformed(ActionEvent evt)
	{
		DiscoverPanel.access$1300(owner, evt);
	}
}
