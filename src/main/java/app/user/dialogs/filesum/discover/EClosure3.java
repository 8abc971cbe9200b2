package app.user.dialogs.filesum.discover;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Only key presses reach the handler; key releases and typed keys are ignored.
 */
final class EClosure3
	extends KeyAdapter
{
	private OverwriteHandler owner;

	EClosure3(OverwriteHandler handler)
	{
		super();
		owner = handler;
	}

	@Override
	public final void keyPressed(KeyEvent evt)
	{
		OverwriteHandler.access$1100(owner, evt);
	} // keyPressed()

} // class EClosure3
