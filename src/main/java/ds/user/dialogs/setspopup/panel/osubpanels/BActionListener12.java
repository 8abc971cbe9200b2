/*
 * Forwards each action event, together with the panel fixed at construction, to
 * AdditionalOptionsPanel.access$500.
 */
package ds.user.dialogs.setspopup.panel.osubpanels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BActionListener12 implements ActionListener {
  private AdditionalOptionsPanel owner;
  BActionListener12(AdditionalOptionsPanel panel) {
    this.owner = panel;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    AdditionalOptionsPanel.access$500(owner, event);
  }
}
