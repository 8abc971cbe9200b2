/*
 * Runs the owning panel's credential request through its API connection on this thread and passes
 * any exception to ExceptionHandler. It then queues disposal of the panel's connecting dialog on
 * the event thread.
 */
package user.dialogs.restore.panels;

import javax.swing.SwingUtilities;

/**
 * Runs the server request off the event thread, then disposes the connecting dialog.
 */
final class AnClosure2 extends Thread {
    final RestoreLocationPanel9 panel;
    AnClosure2(RestoreLocationPanel9 owner) {
        this.panel = owner;
    }
    @Override
    public final void run() {
        try {
            this.panel.apiConnection.execute(this.panel.credentialRequest, app.userapi.ProfileRecord4.KIND_2);
        } catch (Exception exception) {
            ds.errmsg.ExceptionHandler.handle(exception);
        }
        // Disposal is queued whether or not the request threw, since Swing components must be
        // touched on the event thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public final void run() {
                panel.connectingDialog.dispose();
            }
        });
    }
}
