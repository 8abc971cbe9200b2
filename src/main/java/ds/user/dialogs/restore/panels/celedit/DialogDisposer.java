package ds.user.dialogs.restore.panels.celedit;

final class DialogDisposer implements Runnable {

  private ShareLookupThread owner;
  DialogDisposer(ShareLookupThread instance) { owner = instance; }

  /**
   * Closes the progress dialog on the EDT.
   */
  @Override
  public final void run() {
    // loadShares assigns progressDialog before starting the thread, so it is set here.
    owner.owner.progressDialog.dispose();
  }

}
