package ds.user.dialogs.newset.panels.osubpanels;

import javax.swing.SwingUtilities;

/**
 * Worker thread for loading datastores; the dialog's loading window stays up until the queued
 * disposer runs afterwards.
 */
final class JClosure35 extends Thread {
    final SetOptionsPanel outer;

    JClosure35(SetOptionsPanel outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        // load in the background, then close the loading dialog on the event thread
        this.outer.loadDatastores();
        // Closing is queued to the event thread because Swing windows must be disposed there, not
        // here.
        SwingUtilities.invokeLater(new DelayedDialogDisposer(this));
    }
}
