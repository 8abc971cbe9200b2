/*
 * Runnable that moves keyboard focus to the panel's treeView when it runs.
 */
package app.user.dialogs.newset.panels;

final class NClosure
implements Runnable {
    private SelectSQLItemsPanel panel;

    NClosure(SelectSQLItemsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        this.panel.treeView.requestFocus();
    }
}
