/*
 * Key listener that reacts only to key releases, passing the panel and the event to
 * SelectDirFilesPanel3.access$500.
 */
package app.user.dialogs.newset.panels;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class YClosure16 extends KeyAdapter {
  private SelectDirFilesPanel3 panel;
  YClosure16(SelectDirFilesPanel3 _instance) {
    this.panel = _instance;
  }
  @Override
  public final void keyReleased(KeyEvent evt) {
    SelectDirFilesPanel3.access$500(this.panel, evt);
  }
}
