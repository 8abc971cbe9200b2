package app.user.dialogs.config.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes button clicks to SetupPanel's handler through access$200, holding no state of its own.
 */
final class SClosure3 implements ActionListener
{
  private SetupPanel owner;

  SClosure3(SetupPanel owner)
  {
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent e)
  {
    SetupPanel.access$200(owner, e);
  }
}
