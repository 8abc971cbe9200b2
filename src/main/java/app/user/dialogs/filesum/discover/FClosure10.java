package app.user.dialogs.filesum.discover;

/**
 * Adds one line to the panel's log; appendLog runs it on the event thread.
 */
final class FClosure10
	implements Runnable
{
	private DiscoverPanel owner;
	private String message;

	FClosure10(DiscoverPanel panel, String msg)
	{
		owner = panel;
		message = msg;
	}

	@Override
	public final void run()
	{
		owner.logArea.append(message + "\n");
	}
}
