package app.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event unchanged to the panel through access$500.
 */
final class HClosure7 implements ActionListener {


    private SelectSqlItemsPanel    panel;


  HClosure7(SelectSqlItemsPanel panel) {
    this.panel = panel;
  }


  @Override
  public final void actionPerformed(ActionEvent event) {
    SelectSqlItemsPanel.access$500(this.panel, event);
  }
}
