/*
 * Forwards each action event it receives, together with the SelectComputerDialog given at
 * construction, to that dialog's static access$600 method.
 */
package user.dialogs.restore.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplyActionListener implements ActionListener
{
	private SelectComputerDialog owner;

	ApplyActionListener(SelectComputerDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent event)
	{
		SelectComputerDialog.access$600(this.owner, event);
	}
}
