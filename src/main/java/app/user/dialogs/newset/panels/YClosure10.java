/*
 * Runnable that focuses the panel's dirTree and then selects the given rows in it; the caller's
 * array is stored itself, not a copy.
 */
package app.user.dialogs.newset.panels;

final class YClosure10 implements Runnable {
  private int[] rows;
  private SelectDirFilesPanel3 panel;
  YClosure10(SelectDirFilesPanel3 _instance, int[] rows) {
    this.panel = _instance;
    this.rows = rows;
  }
  @Override
  public final void run() {
    this.panel.dirTree.requestFocus();
    this.panel.dirTree.setSelectionRows(this.rows);
  }
}
