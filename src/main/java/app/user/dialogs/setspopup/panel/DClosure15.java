/*
 * Runnable that gives the panel's tree focus, then selects the rows it holds. It uses the same
 * array it was constructed with.
 */
package app.user.dialogs.setspopup.panel;

final class DClosure15 implements Runnable {
    private int[] rows;
    private SelectDirFilesPanel panel;

    DClosure15(SelectDirFilesPanel panel, int[] rs) {
        this.panel = panel;
        this.rows = rs;
    }

    @Override
    public final void run() {
        this.panel.tree.requestFocus();
        panel.tree.setSelectionRows(rows);
    }
}
