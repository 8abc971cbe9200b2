/*
 * Forwards each action event, together with the panel fixed at construction, to
 * AdditionalOptionsPanel.access$400.
 */
package ds.user.dialogs.setspopup.panel.osubpanels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BActionListener11 implements ActionListener {
  private AdditionalOptionsPanel owner;
  BActionListener11(AdditionalOptionsPanel panel) {
    this.owner = panel;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    AdditionalOptionsPanel.access$400(owner, event);
  }
}
