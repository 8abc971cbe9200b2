package user.dialogs.restore.panels;

/**
 * CaretUpdate wrapper ..
 */
final class BClosure4 implements javax.swing.event.CaretListener {

    /**
     * Panel
     */
    private RestorePanel panel;

    /**
     * Constructor ..
     * @param p Panel
     */
    BClosure4(final RestorePanel p) {
        // The panel stored here is the one that every later event is forwarded with.
        this.panel = p;
    }

    @Override
    public final void caretUpdate(final javax.swing.event.CaretEvent e) {

        RestorePanel.access$300(this.panel, e);
    }
}
