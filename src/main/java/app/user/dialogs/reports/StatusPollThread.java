package app.user.dialogs.reports;

/**
 * Background loop for WaitingDialog; it holds no state of its own beyond the dialog it polls.
 */
final class StatusPollThread extends Thread {
  private WaitingDialog dialog;

  public StatusPollThread(WaitingDialog parent) {
    this.dialog = parent;
  }

  // keeps polling until the user cancels or the watched entry is gone, then closes the dialog
  @Override
  public final void run() {
    // Polls with no pause between requests; the loop also ends when cancel sets the flag.
    while (!dialog.isCancelled()) {
      if (!dialog.containsSet()) {
        dialog.initialize();
        break;
      }
    }
  }
}
