package app.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event unchanged to the panel through access$600.
 */
final class HClosure8 implements ActionListener {


    private SelectSqlItemsPanel    panel;


  HClosure8(SelectSqlItemsPanel panel) {
    this.panel = panel;
  }


  @Override
  public final void actionPerformed(ActionEvent event) {
    SelectSqlItemsPanel.access$600(this.panel, event);
  }
}
