package app.user.dialogs.filesum.discover;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Sends focus gains to the handler; focus losses use the adapter's no-op.
 */
final class EClosure12
	extends FocusAdapter
{
	private OverwriteHandler owner;

	EClosure12(OverwriteHandler handler)
	{
		super();
		owner = handler;
	}

	@Override
	public final void focusGained(FocusEvent evt)
	{
		OverwriteHandler.access$500(owner, evt);
	} // focusGained()

} // class EClosure12
