/*
 * Loops in the background, waiting refreshInterval times 10,000 ms and then calling refresh on the
 * frame, until the frame is reverted or committed or the thread is interrupted.
 */
package ds.user.dialogs.newset.contiuousreplication;

public final class RefreshThread extends Thread implements java.lang.Runnable {
	private TestFailoverFrame frame;

	public RefreshThread(TestFailoverFrame frame) {
		super();
		this.frame = frame;
	}

	@Override
	public final void run() {
		while (true && !frame.reverted
				&& !frame.committed) {
			try {
				sleep(frame.refreshInterval * 10000);
			} catch (InterruptedException ex) {
				Thread.currentThread().interrupt(); // restore the interrupt state
				return;
			}
			frame.refresh();

		}
	}
}
