/*
 * Event-thread task queued by AcClosure after its request ends; it disposes the owning dialog's
 * openProgress window.
 */
package ds.user.dialogs.newset.vmreplication;

final class AcClosureDisposeTask implements java.lang.Runnable
{

	AcClosureDisposeTask( AcClosure thread )
	{
		super();
		owner = thread;
	}

	public final void run()
	{
		owner.owner.openProgress.dispose();
	}

	private AcClosure owner;
}
