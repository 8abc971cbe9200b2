/*
 * Focus listener for the network panel that sends focus gains to access$700 and focus losses to
 * access$800, so each direction reaches its own handler.
 */
package app.user.dialogs.newset.panels;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class IClosure14 extends FocusAdapter {


    private SelectNetworkPanel    panel;


  IClosure14(SelectNetworkPanel panel) {
    this.panel = panel;
  }


  @Override
  public final void focusGained(FocusEvent event) {
    SelectNetworkPanel.access$700(this.panel, event);
  }


  @Override
  public final void focusLost(FocusEvent event) {
    SelectNetworkPanel.access$800(this.panel, event);
  }
}
