/*
 * Turns any action event into an action-complete SelectionEvent fired on the owning
 * BackupSetOptions, with this listener as the event source.
 */
package app.user.adv.beans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenListener implements ActionListener
{
	private BackupSetOptions w1;

	OpenListener(BackupSetOptions w1)
	{
		super();
		this.w1 = w1;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		SelectionEvent event = new SelectionEvent(this.w1, this);

		w1.fireActionComplete(event);
	}
}
