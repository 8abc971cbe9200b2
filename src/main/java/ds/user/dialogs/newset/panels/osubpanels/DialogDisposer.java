/*
 * JClosure36 queues this on the event thread after its inventory load; it closes the panel's
 * loading dialog without delay.
 */
package ds.user.dialogs.newset.panels.osubpanels;

final class DialogDisposer implements Runnable {
    private JClosure36 outer;

    DialogDisposer(JClosure36 outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        this.outer.outer.loadingDialog.dispose();
    }
}
