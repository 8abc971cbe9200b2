/*
 * Runnable that focuses the panel's dirTree and then applies the row selection it captured at
 * construction.
 */
package app.user.dialogs.setspopup.panel;

final class JClosure11 implements Runnable {
    private int[] rows;
    private SleeperSelectPanel panel;

    JClosure11(SleeperSelectPanel owner, int[] selectedRows) {
        panel = owner;
        rows = selectedRows;
    }

    @Override
    public final void run() {
        panel.dirTree.requestFocus();
        panel.dirTree.setSelectionRows(rows);
    }
}
