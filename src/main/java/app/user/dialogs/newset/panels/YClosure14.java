/*
 * Tree selection listener that hands each selection event, together with its panel, to
 * SelectDirFilesPanel3.access$200.
 */
package app.user.dialogs.newset.panels;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

final class YClosure14 implements TreeSelectionListener {
  private SelectDirFilesPanel3 panel;
  YClosure14(SelectDirFilesPanel3 _instance) {
    this.panel = _instance;
  }
  @Override
  public final void valueChanged(TreeSelectionEvent evt) {
    SelectDirFilesPanel3.access$200(this.panel, evt);
  }
}
