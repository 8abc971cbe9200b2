/*
 * Forwards each mouse click, with the owning SelectComputerDialog, to that dialog's static
 * access$1200 method; other mouse events are ignored.
 */
package user.dialogs.restore.panels;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class TreeMouseAdapter extends MouseAdapter
{
	private SelectComputerDialog owner;

	TreeMouseAdapter(SelectComputerDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public final void mouseClicked(MouseEvent event)
	{
		SelectComputerDialog.access$1200(this.owner, event);
	}
}
