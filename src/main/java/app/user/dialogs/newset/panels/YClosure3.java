/*
 * Focus listener for the panel: a focus gain goes to SelectDirFilesPanel3.access$1100 and a focus
 * loss goes to access$1200, each with the panel and the event.
 */
package app.user.dialogs.newset.panels;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class YClosure3 extends FocusAdapter {
  private SelectDirFilesPanel3 panel;
  YClosure3(SelectDirFilesPanel3 _instance) {
    this.panel = _instance;
  }
  @Override
  public final void focusGained(FocusEvent evt) {
    SelectDirFilesPanel3.access$1100(this.panel, evt);
  }
  @Override
  public final void focusLost(FocusEvent evt) {
    SelectDirFilesPanel3.access$1200(this.panel, evt);
  }
}
