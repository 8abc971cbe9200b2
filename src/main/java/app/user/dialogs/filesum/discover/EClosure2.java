package app.user.dialogs.filesum.discover;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An action listener that passes every event to the handler's access$1000.
 */
final class EClosure2
	implements ActionListener
{
	private OverwriteHandler owner;

	EClosure2(OverwriteHandler handler)
	{
		owner = handler;
	}

	@Override
	public final void actionPerformed(ActionEvent evt)
	{
		OverwriteHandler.access$1000(owner, evt);
	} // actionPerformed()

} // class EClosure2
