/*
 * Runnable that first focuses the panel's treeView, then selects the row indices passed to its
 * constructor, in that order.
 */
package app.user.dialogs.newset.panels;

final class NClosure7
implements Runnable {
    private int[] rows;
    private SelectSQLItemsPanel panel;

    NClosure7(SelectSQLItemsPanel selectSQLItemsPanel, int[] rows) {
        this.panel = selectSQLItemsPanel;
        this.rows = rows;
    }

    @Override
    public final void run() {
        this.panel.treeView.requestFocus();
        this.panel.treeView.setSelectionRows(this.rows);
    }
}
