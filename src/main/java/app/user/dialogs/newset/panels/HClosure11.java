package app.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event unchanged to the panel through its static access$1000 entry point, so
 * the handling logic stays in the panel.
 */
final class HClosure11 implements ActionListener {

    private SelectSqlItemsPanel panel;


  HClosure11(SelectSqlItemsPanel panel) {
    this.panel = panel;
  }


  @Override
  public final void actionPerformed(ActionEvent event) {
    SelectSqlItemsPanel.access$1000(this.panel, event);
  }
}
