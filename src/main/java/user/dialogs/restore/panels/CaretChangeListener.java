/*
 * Hands each caret update, along with the owning SelectComputerDialog, to that dialog's static
 * access$700 method for handling.
 */
package user.dialogs.restore.panels;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

final class CaretChangeListener implements CaretListener
{
	private SelectComputerDialog owner;

	CaretChangeListener(SelectComputerDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public final void caretUpdate(CaretEvent event)
	{
		SelectComputerDialog.access$700(this.owner, event);
	}
}
