/*
 * Action listener that forwards each action event, together with its panel, to
 * SelectDirFilesPanel3.access$800.
 */
package app.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class YClosure19 implements ActionListener {
  private SelectDirFilesPanel3 panel;
  YClosure19(SelectDirFilesPanel3 _instance) {
    this.panel = _instance;
  }
  @Override
  public final void actionPerformed(ActionEvent evt) {
    SelectDirFilesPanel3.access$800(this.panel, evt);
  }
}
