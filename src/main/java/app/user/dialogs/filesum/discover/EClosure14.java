package app.user.dialogs.filesum.discover;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Sends focus gains to the handler through access$700; focus losses are ignored.
 */
final class EClosure14
	extends FocusAdapter
{
	private OverwriteHandler owner;

	EClosure14(OverwriteHandler handler)
	{
		super();
		owner = handler;
	}

	@Override
	public final void focusGained(FocusEvent evt)
	{
		OverwriteHandler.access$700(owner, evt);
	} // focusGained()

} // class EClosure14
