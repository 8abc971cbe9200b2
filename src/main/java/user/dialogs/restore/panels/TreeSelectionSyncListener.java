/*
 * Forwards each tree selection change, along with the owning SelectComputerDialog, to that
 * dialog's static access$1300 method, separately from TreeSelectionHandler.
 */
package user.dialogs.restore.panels;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

final class TreeSelectionSyncListener implements TreeSelectionListener
{
	private SelectComputerDialog owner;

	TreeSelectionSyncListener(SelectComputerDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public final void valueChanged(TreeSelectionEvent event)
	{
		SelectComputerDialog.access$1300(this.owner, event);
	}
}
