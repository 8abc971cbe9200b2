/*
 * Ancestor listener that passes only ancestorAdded events, together with its panel, to
 * SelectDirFilesPanel3.access$100. Its ancestorMoved and ancestorRemoved handlers do nothing.
 */
package app.user.dialogs.newset.panels;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

final class YClosure12 implements AncestorListener {
  private SelectDirFilesPanel3 panel;
  YClosure12(SelectDirFilesPanel3 _instance) {
    this.panel = _instance;
  }
  @Override
  public final void ancestorAdded(AncestorEvent evt) {
    SelectDirFilesPanel3.access$100(panel, evt);
  }
  @Override
  public final void ancestorMoved(AncestorEvent evt) {}
  @Override
  public final void ancestorRemoved(AncestorEvent evt) {}
}
