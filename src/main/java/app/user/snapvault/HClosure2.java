/*
 * Mouse listener that passes press events to SnapVaultDialog.access$100 and release events to
 * access$200, each together with its dialog.
 */
package app.user.snapvault;

final class HClosure2 extends java.awt.event.MouseAdapter {
    private SnapVaultDialog dialog;
    
    HClosure2(SnapVaultDialog dialog) {
        this.dialog = dialog;
    }
    
    public final void mousePressed(java.awt.event.MouseEvent event) {
        SnapVaultDialog.access$100(dialog, event);
    }
    
    public final void mouseReleased(java.awt.event.MouseEvent event) {
        SnapVaultDialog.access$200(dialog, event);
    }
}
