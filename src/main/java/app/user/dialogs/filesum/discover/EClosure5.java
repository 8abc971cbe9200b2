package app.user.dialogs.filesum.discover;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Sends every change event to the handler through access$1300, with no filtering.
 */
final class EClosure5
	implements ChangeListener
{
	private OverwriteHandler owner;

	EClosure5(OverwriteHandler handler)
	{
		owner = handler;
	}

	@Override
	public final void stateChanged(ChangeEvent evt)
	{
		OverwriteHandler.access$1300(owner, evt);
	} // stateChanged()

} // class EClosure5
