/*
 * Passes each action event, with the SelectComputerDialog it was built with, to that dialog's
 * static access$1800 method.
 */
package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RemoveActionListener implements ActionListener
{
	private SelectComputerDialog owner;

	RemoveActionListener(SelectComputerDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		SelectComputerDialog.access$1800(this.owner, event);
	}
}
