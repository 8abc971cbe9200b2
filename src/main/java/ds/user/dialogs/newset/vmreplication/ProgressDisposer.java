/*
 * Runnable that disposes the progress dialog of the dialog that owns the given JClosure thread.
 */
package ds.user.dialogs.newset.vmreplication;

    final class ProgressDisposer
        implements Runnable {

        public final void run() {
            owner.owner.progressDialog.dispose();
        }

        ProgressDisposer(JClosure progressthread) {
            owner = progressthread;
        }

        private JClosure owner;
    }
