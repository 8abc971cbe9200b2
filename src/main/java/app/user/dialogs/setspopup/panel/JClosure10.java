/*
 * Runnable that asks the panel's dirTree for keyboard focus, then selects the tree rows given when
 * it was created.
 */
package app.user.dialogs.setspopup.panel;

final class JClosure10 implements Runnable {
    private int[] rows;
    private SleeperSelectPanel panel;

    JClosure10(SleeperSelectPanel owner, int[] selectedRows) {
        panel = owner;
        rows = selectedRows;
    }

    @Override
    public final void run() {
        panel.dirTree.requestFocus();
        panel.dirTree.setSelectionRows(rows);
    }
}
