package ds.user.adv.newset;

/**
 * Holds a public pending queue; execute runs whatever it holds.
 */
public final class WindowManagerHolder implements ds.util.windows.PendingAction {
	public ds.util.windows.PendingActionQueue windows = new ds.util.windows.PendingActionQueue();
	@Override
	public final void execute() {
		windows.runPending();
	}
}
