/*
 * Background thread that calls the owner dialog's apiConnection.execute with its connectionInfo
 * and ProfileRecord4.KIND_2, routing any Exception to ExceptionHandler.
 */
package user.dialogs.restore.panels;

import javax.swing.SwingUtilities;

import ds.errmsg.ExceptionHandler;
import app.userapi.ProfileRecord4;

final class OperationThread extends Thread
{
	final SelectComputerDialog owner;

	OperationThread(SelectComputerDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		try
		{
			this.owner.apiConnection.execute(this.owner.connectionInfo, ProfileRecord4.KIND_2);
		}
		catch (Exception exception)
		{
			ExceptionHandler.handle(exception);
		}
		// Reached after success or a caught Exception, so the connecting dialog is disposed on the
		// event thread either way.
		SwingUtilities.invokeLater(new DisposeTask(this));
	}
}
