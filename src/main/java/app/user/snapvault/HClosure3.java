/*
 * Tree selection listener that forwards each selection change event, with its dialog, to
 * SnapVaultDialog.access$300.
 */
package app.user.snapvault;

final class HClosure3 implements javax.swing.event.TreeSelectionListener {
    private SnapVaultDialog dialog;
    
    HClosure3(SnapVaultDialog dialog) {
        this.dialog = dialog;
    }
    
    public final void valueChanged(javax.swing.event.TreeSelectionEvent event) {
        SnapVaultDialog.access$300(dialog, event);
    }
}
