/*
 * Focus listener that forwards each focus-gained event, with its dialog, to
 * SnapVaultDialog.access$400.
 */
package app.user.snapvault;

final class HClosure4 extends java.awt.event.FocusAdapter {
    private SnapVaultDialog dialog;
    
    HClosure4(SnapVaultDialog dialog) {
        this.dialog = dialog;
    }
    
    public final void focusGained(java.awt.event.FocusEvent event) {
        SnapVaultDialog.access$400(dialog, event);
    }
}
