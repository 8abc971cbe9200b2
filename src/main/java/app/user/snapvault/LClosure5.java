/*
 * Forwards every action event it receives, together with the dialog given to its constructor, to
 * SnapVaultVolumeDialog.access$200.
 */
package app.user.snapvault;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LClosure5 implements ActionListener
{
  private SnapVaultVolumeDialog dialog;

  LClosure5(SnapVaultVolumeDialog _dialog)
  {
    dialog = _dialog;
  }

  @Override
  public final void actionPerformed(final ActionEvent evt) {
    SnapVaultVolumeDialog.access$200(dialog, evt);
  }
}
