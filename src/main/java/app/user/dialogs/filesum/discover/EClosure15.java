package app.user.dialogs.filesum.discover;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An action listener that passes every event to the handler's access$800.
 */
final class EClosure15
	implements ActionListener
{
	private OverwriteHandler owner;

	EClosure15(OverwriteHandler handler)
	{
		owner = handler;
	}

	@Override
	public final void actionPerformed(ActionEvent evt)
	{
		OverwriteHandler.access$800(owner, evt);
	} // actionPerformed()

} // class EClosure15
