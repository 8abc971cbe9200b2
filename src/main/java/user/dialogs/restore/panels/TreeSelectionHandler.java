/*
 * Forwards each tree selection change, along with the owning SelectComputerDialog, to that
 * dialog's static access$800 method for handling.
 */
package user.dialogs.restore.panels;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

final class TreeSelectionHandler implements TreeSelectionListener
{
	private SelectComputerDialog owner;

	TreeSelectionHandler(SelectComputerDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public final void valueChanged(TreeSelectionEvent event)
	{
		SelectComputerDialog.access$800(this.owner, event);
	}
}
