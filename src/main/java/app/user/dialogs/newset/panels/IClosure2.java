/*
 * Action listener that passes every action event it receives straight to the panel through
 * access$1000 for handling.
 */
package app.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class IClosure2 implements ActionListener {


    private SelectNetworkPanel    panel;


  IClosure2(SelectNetworkPanel panel) {
    this.panel = panel;
  }


  @Override
  public final void actionPerformed(ActionEvent event) {
    SelectNetworkPanel.access$1000(this.panel, event);
  }
}
