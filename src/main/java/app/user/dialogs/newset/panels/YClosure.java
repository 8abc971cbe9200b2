/*
 * Runnable that moves keyboard focus to the dirTree of the SelectDirFilesPanel3 passed to its
 * constructor.
 */
package app.user.dialogs.newset.panels;

final class YClosure implements Runnable {
  private SelectDirFilesPanel3 panel;
  YClosure(SelectDirFilesPanel3 _instance) {
    this.panel = _instance;
  }
  @Override
  public final void run() {
    this.panel.dirTree.requestFocus();
  }
}
