package app.user.dialogs.filesum.discover;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * A key listener on the path field that passes key presses to the panel's access$1200.
 */
final class FClosure4
	extends KeyAdapter
{
	private DiscoverPanel owner;

	FClosure4(DiscoverPanel panel)
	{
		super();
		owner = panel;
	}

	@Override
	public final void keyPressed(KeyEvent evt)
	{
		DiscoverPanel.access$1200(owner, evt);
	}
}
