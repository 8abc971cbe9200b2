/*
 * Closes the progress dialog of the task behind the given ListingThread, queued by that thread
 * onto the Swing event thread.
 */
package ds.user.dialogs.newset.contiuousreplication;

final class DisposeRunnable implements Runnable {
    private ListingThread owner;

    DisposeRunnable(ListingThread listingThread) {
        this.owner = listingThread;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.owner.outer.progressDialog.dispose();
    }
}
