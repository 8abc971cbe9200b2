/*
 * Hands each caret update, along with the owning SelectComputerDialog, to that dialog's static
 * access$1000 method for handling.
 */
package user.dialogs.restore.panels;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

final class CaretUpdateListener implements CaretListener
{
	private SelectComputerDialog owner;

	CaretUpdateListener(SelectComputerDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public final void caretUpdate(CaretEvent event)
	{
		SelectComputerDialog.access$1000(this.owner, event);
	}
}
