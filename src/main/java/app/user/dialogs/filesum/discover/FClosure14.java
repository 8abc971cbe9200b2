package app.user.dialogs.filesum.discover;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * When the tree gains focus, access$600 clears the selection of the chosen-items list.
 */
final class FClosure14
	extends FocusAdapter
{
	private DiscoverPanel owner;

	FClosure14(DiscoverPanel panel)
	{
		super();
		owner = panel;
	}

	@Override
	public final void focusGained(FocusEvent evt)
	{
		DiscoverPanel.access$600(owner, evt);
	}
}
