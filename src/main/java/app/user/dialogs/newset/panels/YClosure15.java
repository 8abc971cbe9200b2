/*
 * Focus listener for the panel: a focus gain goes to SelectDirFilesPanel3.access$300 and a focus
 * loss goes to access$400, each with the panel and the event.
 */
package app.user.dialogs.newset.panels;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class YClosure15 extends FocusAdapter {
  private SelectDirFilesPanel3 panel;
  YClosure15(SelectDirFilesPanel3 _instance) {
    this.panel = _instance;
  }
  @Override
  public final void focusGained(FocusEvent evt) {
    SelectDirFilesPanel3.access$300(this.panel, evt);
  }
  @Override
  public final void focusLost(FocusEvent evt) {
    SelectDirFilesPanel3.access$400(this.panel, evt);
  }
}
