/*
 * Runnable queued by IClosure6 that disposes the panel's wait dialog, reaching the panel through
 * the owning thread's field.
 */
package app.user.dialogs.newset.panels;

final class WaitDialogCloser implements Runnable {


    private IClosure6    owner;


  WaitDialogCloser(IClosure6 outer) {
    this.owner = outer;
  }


  @Override
  public final void run() {
    this.owner.panel.waitDialog.dispose();
  }
}
