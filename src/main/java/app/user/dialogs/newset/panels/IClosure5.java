/*
 * Action listener that routes every action event to the panel through access$1300, which performs
 * the actual handling.
 */
package app.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class IClosure5 implements ActionListener {


    private SelectNetworkPanel    panel;


  IClosure5(SelectNetworkPanel panel) {
    this.panel = panel;
  }


  @Override
  public final void actionPerformed(ActionEvent event) {
    SelectNetworkPanel.access$1300(this.panel, event);
  }
}
