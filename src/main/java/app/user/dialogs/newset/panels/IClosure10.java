/*
 * Input-method listener for the network panel that forwards only composed-text changes to the
 * panel through access$300, while caret moves are ignored.
 */
package app.user.dialogs.newset.panels;

import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;

final class IClosure10 implements InputMethodListener {


    private SelectNetworkPanel    panel;


  IClosure10(SelectNetworkPanel panel) {
    this.panel = panel;
  }


  @Override
  public final void caretPositionChanged(InputMethodEvent event) {
  }


  @Override
  public final void inputMethodTextChanged(InputMethodEvent event) {
    SelectNetworkPanel.access$300(this.panel, event);
  }
}
