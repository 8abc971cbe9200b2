/*
 * Event-thread task queued by AbClosure after its request ends; it disposes the progress dialog of
 * that thread's panel.
 */
package ds.user.dialogs.newset.vmreplication;

final class AbClosureDisposeTask implements java.lang.Runnable
{

	AbClosureDisposeTask( AbClosure thread )
	{
		super();
		owner = thread;
	}

	public final void run()
	{
		owner.owner.progressDialog.dispose();
	}

	private AbClosure owner;
}
