/*
 * Ancestor listener that forwards to the panel through access$100 the event fired when the watched
 * component or an ancestor is made visible, while moves and removals are ignored.
 */
package app.user.dialogs.newset.panels;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

final class IClosure8 implements AncestorListener {


    private SelectNetworkPanel    panel;


  IClosure8(SelectNetworkPanel panel) {
    this.panel = panel;
  }


  @Override
  public final void ancestorAdded(AncestorEvent event) {
    SelectNetworkPanel.access$100(this.panel, event);
  }


  @Override
  public final void ancestorMoved(AncestorEvent event) {
  }


  @Override
  public final void ancestorRemoved(AncestorEvent event) {
  }
}
