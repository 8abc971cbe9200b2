/*
 * Relays the SelectComputerDialog's window events: opening goes to its static access$300 method
 * and closing to access$400; other window events are ignored.
 */
package user.dialogs.restore.panels;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowHandler extends WindowAdapter
{
	private SelectComputerDialog owner;

	WindowHandler(SelectComputerDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public final void windowOpened(WindowEvent event)
	{
		SelectComputerDialog.access$300(this.owner, event);
	}

	@Override
	public final void windowClosing(WindowEvent event)
	{
		SelectComputerDialog.access$400(this.owner, event);
	}
}
