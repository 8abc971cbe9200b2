package app.user.dialogs.newset.panels;

/**
 * Runnable that focuses the panel's tree and then selects the given rows, for deferred execution.
 */
final class HClosure2 implements Runnable {

    private int []  rows;

    private SelectSqlItemsPanel    panel;


  HClosure2(SelectSqlItemsPanel panel,int[] rows) {
    this.panel = panel;
    this.rows = rows;
  }


  @Override
  public final void run() {
    // Focus is requested before selecting, so the tree holds focus when the selection change is
    // shown.
    this.panel.tree.requestFocus();
    this.panel.tree.setSelectionRows(this.rows);
  }
}
