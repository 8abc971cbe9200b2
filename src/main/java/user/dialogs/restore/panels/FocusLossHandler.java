/*
 * Forwards each focus-lost event with the owning SelectComputerDialog to its static access$1100
 * method; focus-gained events are ignored.
 */
package user.dialogs.restore.panels;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class FocusLossHandler extends FocusAdapter
{
	private SelectComputerDialog owner;

	FocusLossHandler(SelectComputerDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public final void focusLost(FocusEvent event)
	{
		SelectComputerDialog.access$1100(this.owner, event);
	}
}
