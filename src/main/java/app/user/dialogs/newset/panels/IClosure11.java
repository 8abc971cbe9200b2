/*
 * Key listener that passes each key-release event to the panel through access$400; presses and
 * typed keys fall to KeyAdapter's empty defaults.
 */
package app.user.dialogs.newset.panels;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class IClosure11 extends KeyAdapter {


    private SelectNetworkPanel    panel;


  IClosure11(SelectNetworkPanel panel) {
    this.panel = panel;
  }


  @Override
  public final void keyReleased(KeyEvent event) {
    SelectNetworkPanel.access$400(this.panel, event);
  }
}
