/*
 * Forwards each action event, together with the panel fixed at construction, to
 * AdditionalOptionsPanel.access$600.
 */
package ds.user.dialogs.setspopup.panel.osubpanels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BActionListener13 implements ActionListener {
  private AdditionalOptionsPanel owner;
  BActionListener13(AdditionalOptionsPanel panel) {
    this.owner = panel;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    AdditionalOptionsPanel.access$600(owner, event);
  }
}
