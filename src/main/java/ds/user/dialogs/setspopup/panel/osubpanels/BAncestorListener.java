/*
 * Reacts only to the ancestor-added event, handing it and the panel fixed at construction to
 * AdditionalOptionsPanel.access$000; move and removal events are ignored.
 */
package ds.user.dialogs.setspopup.panel.osubpanels;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

final class BAncestorListener implements AncestorListener {
  private AdditionalOptionsPanel owner;
  BAncestorListener(AdditionalOptionsPanel panel) {
    this.owner = panel;
  }

  @Override
  public void ancestorMoved(AncestorEvent event) {
  }

  @Override
  public void ancestorAdded(AncestorEvent event) {
    AdditionalOptionsPanel.access$000(owner, event);
  }

  @Override
  public void ancestorRemoved(AncestorEvent event) {
  }
}
