/*
 * Runnable that moves keyboard focus to the dialog's volumeTree when run.
 */
package app.user.snapvault;

final class HClosure implements Runnable {
    private SnapVaultDialog dialog;
    
    HClosure(SnapVaultDialog dialog) {
        this.dialog = dialog;
    }
    public final void run() {
        dialog.volumeTree.requestFocus();
    }
}
