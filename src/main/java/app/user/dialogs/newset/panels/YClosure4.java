/*
 * List selection listener that passes each selection event, together with its panel, to
 * SelectDirFilesPanel3.access$1300.
 */
package app.user.dialogs.newset.panels;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class YClosure4 implements ListSelectionListener {
  private SelectDirFilesPanel3 panel;
  YClosure4(SelectDirFilesPanel3 _instance) {
    this.panel = _instance;
  }
  @Override
  public final void valueChanged(ListSelectionEvent evt) {
    SelectDirFilesPanel3.access$1300(this.panel, evt);
  }
}
