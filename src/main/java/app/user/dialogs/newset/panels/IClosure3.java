/*
 * Action listener whose only work is forwarding each action event to the panel through access$1100
 * for handling.
 */
package app.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class IClosure3 implements ActionListener {


    private SelectNetworkPanel    panel;


  IClosure3(SelectNetworkPanel panel) {
    this.panel = panel;
  }


  @Override
  public final void actionPerformed(ActionEvent event) {
    SelectNetworkPanel.access$1100(this.panel, event);
  }
}
