/*
 * Runs on the event thread after JClosure35's background load, then closes the panel's loading
 * dialog.
 */
package ds.user.dialogs.newset.panels.osubpanels;

final class DelayedDialogDisposer implements Runnable {
    private JClosure35 outer;

    DelayedDialogDisposer(JClosure35 outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        // short pause before the loading dialog closes
        try {
            // Any sleep exception is swallowed, so the dialog is still disposed.
            Thread.sleep(500L);
        } catch (Exception e) {
        }

        this.outer.outer.loadingDialog.dispose();
    }
}
