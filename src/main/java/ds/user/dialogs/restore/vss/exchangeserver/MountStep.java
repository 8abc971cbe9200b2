package ds.user.dialogs.restore.vss.exchangeserver;

public final class MountStep {
	public String description;
	// 0 none, 1 passed, 2 warning, 3 failed, 4 running
	public int state;
	public String message;
}
