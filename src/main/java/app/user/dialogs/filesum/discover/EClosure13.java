package app.user.dialogs.filesum.discover;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An action listener that passes every event to the handler's access$600.
 */
final class EClosure13
	implements ActionListener
{
	private OverwriteHandler owner;

	EClosure13(OverwriteHandler handler)
	{
		owner = handler;
	}

	@Override
	public final void actionPerformed(ActionEvent evt)
	{
		OverwriteHandler.access$600(owner, evt);
	} // actionPerformed()

} // class EClosure13
