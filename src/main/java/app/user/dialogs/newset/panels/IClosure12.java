/*
 * Mouse listener that forwards click events to the panel through access$500; every other mouse
 * event uses MouseAdapter's empty defaults.
 */
package app.user.dialogs.newset.panels;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class IClosure12 extends MouseAdapter {


    private SelectNetworkPanel    panel;


  IClosure12(SelectNetworkPanel panel) {
    this.panel = panel;
  }


  @Override
  public final void mouseClicked(MouseEvent event) {
    SelectNetworkPanel.access$500(this.panel, event);
  }
}
