/*
 * A popup menu entry that carries an action code and, when chosen, hands itself to a background
 * task together with the menu's handler dialog. Its run method switches on the code and calls the
 * matching method of that dialog, with tooltips switched off while the method runs. The handler is
 * read from the popup menu at run time, not at construction, so the menu can set it after creating
 * its items.
 */
package app.user.snapvault;

import ds.util.MenuItemBase;

import javax.swing.ToolTipManager;

public final class SnapvaultMenuItem extends MenuItemBase implements Runnable {

    /**
     * Action codes 1 to 11; each one is handled by exactly one case in run.
     */
    public final static int FILER_STATISTICS = 1;
    public final static int ROLE_DESIGNATION = 2;
    public final static int FAULT_STATISTICS_REPORT_CERT = 3;

    public final static int CREATE = 4;
    public final static int DELETE = 5;
    public final static int PROPERTIES = 6;
    public final static int SNAPSHOT = 7;
    public final static int UPDATE = 8;
    public final static int RESTORE = 9;
    public final static int DEACTIVATE = 10;

    public final static int Migration=11;

    /**
     * The action code given to the constructor. A value with no matching case makes run do nothing
     * except switch tooltips off and on again.
     */
    private int index;
    private SnapvaultPopupMenu menu;

    public SnapvaultMenuItem(SnapvaultPopupMenu menu, int index, String Text) {
        super(Text);
        this.menu = menu;
        this.index = index;
    }

    @Override
    public final void run() {
        /*
         * Turn tooltips off while the action runs.
         */
        ToolTipManager.sharedInstance().setEnabled(false);

        // Read on each run, so it sees the handler that the popup menu assigned after building its
        // items.
        SnapVaultDialog frame = menu.handler;

        switch (index) {
            case FILER_STATISTICS:
                frame.showSnapshotDialog();
                break;
            case ROLE_DESIGNATION:
                frame.showNodeDialog();
                break;
            case FAULT_STATISTICS_REPORT_CERT:
                frame.showRecoveryDialog();
                break;
            case CREATE:
                frame.initialize();
                break;
            case DELETE:
                frame.deleteSelected();
                break;
            case PROPERTIES:
                frame.editSelected();
                break;
            case SNAPSHOT:
                frame.showVolumeDialog();
                break;
            case UPDATE:
                frame.updateSelected();
                break;
            case RESTORE:
                frame.restoreSelected();
                break;
            case DEACTIVATE:
                frame.deactivateSelected();
                break;
            case Migration:
                frame.migrateSelected();
                break;
        }

        /*
         * Turn tooltips back on.
         */
        ToolTipManager.sharedInstance().setEnabled(true);
    }

    /**
     * Handle the menu item action event.
     * 
     * @param event
     *            The action event.
     */
    @Override
    public final void actionPerformed(java.awt.event.ActionEvent event) {
        // Creates and starts a new background task on every click, passing the handler dialog and
        // this item as the work to run.
        new BackgroundTask(menu.handler, this).start();
    }
}
