/*
 * Action listener that forwards each action event, with the dialog given at construction, to
 * SnapVaultDialog.access$800.
 */
package app.user.snapvault;

final class HClosure8 implements java.awt.event.ActionListener {
    private SnapVaultDialog dialog;
    
    HClosure8(SnapVaultDialog dialog) {
        this.dialog = dialog;
    }
    
    public final void actionPerformed(java.awt.event.ActionEvent event) {
        SnapVaultDialog.access$800(dialog, event);
    }
}
