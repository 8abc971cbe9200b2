/*
 * Disposes the owner dialog's connecting dialog; OperationThread queues it onto the Swing event
 * thread.
 */
package user.dialogs.restore.panels;

final class DisposeTask implements Runnable
{

	private OperationThread owner;

	DisposeTask(OperationThread owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		this.owner.owner.connectingDialog.dispose();
	}
}
