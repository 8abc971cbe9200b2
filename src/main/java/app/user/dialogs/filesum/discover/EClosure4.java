package app.user.dialogs.filesum.discover;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An action listener that passes every event to the handler's access$1200.
 */
final class EClosure4
	implements ActionListener
{
	private OverwriteHandler owner;

	EClosure4(OverwriteHandler handler)
	{
		owner = handler;
	}

	@Override
	public final void actionPerformed(ActionEvent evt)
	{
		OverwriteHandler.access$1200(owner, evt);
	} // actionPerformed()

} // class EClosure4
