package app.user.dialogs.newset.panels;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Sends every tree selection change to the panel, including changes made in code.
 */
final class HClosure5 implements TreeSelectionListener {


    private SelectSqlItemsPanel    panel;


  HClosure5(SelectSqlItemsPanel panel) {
    this.panel = panel;
  }


  @Override
  public final void valueChanged(TreeSelectionEvent event) {
    SelectSqlItemsPanel.access$200(this.panel, event);
  }
}
