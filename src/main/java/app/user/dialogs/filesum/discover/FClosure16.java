package app.user.dialogs.filesum.discover;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A change listener that passes every event to the panel's access$800.
 */
final class FClosure16
	implements ChangeListener
{
	private DiscoverPanel owner;

	FClosure16(DiscoverPanel panel)
	{
		owner = panel;
	}

	@Override
	public final void stateChanged(ChangeEvent evt)
	{
		DiscoverPanel.access$800(owner, evt);
	}
}
