package app.user.dialogs.filesum.discover;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Sends every change event to the handler through access$900, with no filtering.
 */
final class EClosure16
	implements ChangeListener
{
	private OverwriteHandler owner;

	EClosure16(OverwriteHandler handler)
	{
		owner = handler;
	}

	@Override
	public final void stateChanged(ChangeEvent evt)
	{
		OverwriteHandler.access$900(owner, evt);
	} // stateChanged()

} // class EClosure16
