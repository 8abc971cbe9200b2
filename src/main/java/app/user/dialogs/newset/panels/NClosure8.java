/*
 * Runnable that first focuses the panel's treeView and then selects the row indices it was given,
 * in that order.
 */
package app.user.dialogs.newset.panels;

final class NClosure8
implements Runnable {
    private int[] rows;
    private SelectSQLItemsPanel panel;

    NClosure8(SelectSQLItemsPanel panel, int[] rows) {
        this.panel = panel;
        this.rows = rows;
    }

    @Override
    public final void run() {
        this.panel.treeView.requestFocus();
        this.panel.treeView.setSelectionRows(this.rows);
    }
}
