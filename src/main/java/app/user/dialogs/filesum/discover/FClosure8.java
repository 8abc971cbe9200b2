package app.user.dialogs.filesum.discover;

import ds.errmsg.ExceptionHandler;

/**
 * Scans one path on its own thread (startScan shows the glass pane first) and hides the glass
 * pane again when the scan ends, whether it succeeded or not.
 */
final class FClosure8
	extends Thread
{
	private DiscoverPanel owner;
	private String path;
	private int flags;

	FClosure8(DiscoverPanel panel, String path, int flags)
	{
		owner = panel;
		this.path = path;
		this.flags = flags;
	}

	@Override
	public final void run()
	{
		try
		{
			owner.scanPath(path, flags);
		}
		catch (Exception e)
		{
			ExceptionHandler.handle(e);
		}
		finally
		{
			owner.setBusy(false);
		}
	}
}
