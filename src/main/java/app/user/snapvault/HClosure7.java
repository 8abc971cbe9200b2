/*
 * Action listener that forwards each action event, with the dialog given at construction, to
 * SnapVaultDialog.access$700.
 */
package app.user.snapvault;

final class HClosure7 implements java.awt.event.ActionListener {
    private SnapVaultDialog dialog;
    
    HClosure7(SnapVaultDialog dialog) {
        this.dialog = dialog;
    }
    
    public final void actionPerformed(java.awt.event.ActionEvent event) {
        SnapVaultDialog.access$700(dialog, event);
    }
}
