/*
 * Forwards every action event it receives, together with the dialog given to its constructor, to
 * SnapVaultVolumeDialog.access$000.
 */
package app.user.snapvault;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LClosure3 implements ActionListener
{
  private SnapVaultVolumeDialog dialog;

  LClosure3(SnapVaultVolumeDialog _dialog)
  {
    dialog = _dialog;
  }

  @Override
  public final void actionPerformed(final ActionEvent evt) {
    SnapVaultVolumeDialog.access$000(dialog, evt);
  }
}
