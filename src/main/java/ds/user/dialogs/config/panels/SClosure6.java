package ds.user.dialogs.config.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes button clicks to ExtraPage's handler through access$500, holding no state of its own.
 */
final class SClosure6 implements ActionListener
{
  private ExtraPage owner;

  SClosure6(ExtraPage owner)
  {
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent e)
  {
    ExtraPage.access$500(owner, e);
  }
}
