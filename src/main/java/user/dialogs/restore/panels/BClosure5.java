package user.dialogs.restore.panels;

/**
 * ItemStateChanged wrapper ..
 */
final class BClosure5 implements java.awt.event.ItemListener {

    /**
     * Panel
     */
    private RestorePanel panel;

    /**
     * Constructor ..
     * @param p Panel
     */
    BClosure5(final RestorePanel p) {
        // The panel stored here is the one that every later event is forwarded with.
        this.panel = p;
    }

    @Override
    public final void itemStateChanged(final java.awt.event.ItemEvent e) {

        RestorePanel.access$400(this.panel, e);
    }
}
