/*
 * On any action event, asks the owning BackupSetOptions to request credentials if needed; the
 * event itself is ignored.
 */
package app.user.adv.beans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshListener implements ActionListener
{
	private BackupSetOptions w1;

	RefreshListener(BackupSetOptions w1)
	{
		super();
		this.w1 = w1;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		w1.requestCredentialsIfNeeded();
	}
}
