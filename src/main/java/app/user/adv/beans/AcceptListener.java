/*
 * Forwards every action event to the owning BackupSetOptions as refresh(true) and ignores the
 * event itself.
 */
package app.user.adv.beans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AcceptListener implements ActionListener
{
	private BackupSetOptions w1;

	AcceptListener(BackupSetOptions w1)
	{
		super();
		this.w1 = w1;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		this.w1.refresh(true);
	}
}
