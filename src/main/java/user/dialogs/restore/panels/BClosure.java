/*
 * Relays each action event it receives to RestorePanel.access$000, together with the panel given
 * at construction.
 */
package user.dialogs.restore.panels;

/**
 * ActionPerformed wrapper ..
 */
final class BClosure implements java.awt.event.ActionListener {

    /**
     * Panel
     */
    private RestorePanel panel;

    /**
     * Constructor ..
     * @param p Panel
     */
    BClosure(final RestorePanel p) {
        // The panel stored here is the one that every later event is forwarded with.
        this.panel = p;
    }

    @Override
    public final void actionPerformed(final java.awt.event.ActionEvent e) {

        RestorePanel.access$000(this.panel, e);
    }
}
