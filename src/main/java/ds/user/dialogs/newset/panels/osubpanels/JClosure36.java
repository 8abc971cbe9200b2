package ds.user.dialogs.newset.panels.osubpanels;

import javax.swing.SwingUtilities;

/**
 * Worker thread for loading export targets; the loading window stays up until the queued disposer
 * runs afterwards.
 */
final class JClosure36 extends Thread {
    final SetOptionsPanel outer;

    JClosure36(SetOptionsPanel outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        // load in the background, then close the loading dialog on the event thread
        this.outer.loadVcenterInventory();
        // Closing is queued to the event thread because Swing windows must be disposed there, not
        // here.
        SwingUtilities.invokeLater(new DialogDisposer(this));
    }
}
