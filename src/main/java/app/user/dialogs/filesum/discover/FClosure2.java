package app.user.dialogs.filesum.discover;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A change listener that passes every event to the panel's access$1000.
 */
final class FClosure2
	implements ChangeListener
{
	private DiscoverPanel owner;

	FClosure2(DiscoverPanel panel)
	{
		owner = panel;
	}

	@Override
	public final void stateChanged(ChangeEvent evt)
	{
		DiscoverPanel.access$1000(owner, evt);
	}
}
