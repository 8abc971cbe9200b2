/*
 * Action listener that forwards each action event to the panel through access$900, leaving all
 * handling to the panel itself.
 */
package app.user.dialogs.newset.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class IClosure15 implements ActionListener {


    private SelectNetworkPanel    panel;


  IClosure15(SelectNetworkPanel panel) {
    this.panel = panel;
  }


  @Override
  public final void actionPerformed(ActionEvent event) {
    SelectNetworkPanel.access$900(this.panel, event);
  }
}
