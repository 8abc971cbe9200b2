package ds.user.dialogs.config.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes button clicks to ExtraPage's handler through access$100, holding no state of its own.
 */
final class SClosure2 implements ActionListener
{
  private ExtraPage owner;

  SClosure2(ExtraPage owner)
  {
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent e)
  {
    ExtraPage.access$100(owner, e);
  }
}
