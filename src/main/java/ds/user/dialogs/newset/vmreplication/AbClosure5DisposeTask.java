/*
 * Event-thread task queued by AbClosure5 after its request ends; it disposes the progress dialog
 * of that thread's panel.
 */
package ds.user.dialogs.newset.vmreplication;

final class AbClosure5DisposeTask implements java.lang.Runnable
{

	AbClosure5DisposeTask( AbClosure5 thread )
	{
		super();
		owner = thread;
	}

	public final void run()
	{
		owner.owner.progressDialog.dispose();
	}

	private AbClosure5 owner;
}
