/*
 * Key listener that forwards each key-pressed event, with its dialog, to
 * SnapVaultDialog.access$500.
 */
package app.user.snapvault;

final class HClosure5 extends java.awt.event.KeyAdapter {
    private SnapVaultDialog dialog;
    
    HClosure5(SnapVaultDialog dialog) {
        this.dialog = dialog;
    }
    
    public final void keyPressed(java.awt.event.KeyEvent event) {
        SnapVaultDialog.access$500(dialog, event);
    }
}
