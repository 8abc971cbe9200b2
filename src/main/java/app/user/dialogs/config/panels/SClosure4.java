package app.user.dialogs.config.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes button clicks to SetupPanel's handler through access$300, holding no state of its own.
 */
final class SClosure4 implements ActionListener
{
  private SetupPanel owner;

  SClosure4(SetupPanel owner)
  {
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent e)
  {
    SetupPanel.access$300(owner, e);
  }
}
