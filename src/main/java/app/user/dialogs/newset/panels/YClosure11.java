/*
 * Runnable that calls updateNextState on the SelectDirFilesPanel3 passed to its constructor.
 */
package app.user.dialogs.newset.panels;

final class YClosure11 implements Runnable {
  private SelectDirFilesPanel3 panel;
  YClosure11(SelectDirFilesPanel3 _instance) {
    this.panel = _instance;
  }
  @Override
  public final void run() {
    this.panel.updateNextState();
  }
}
