/*
 * Handles Enter on the focused OK button: the dialog closes with result 1 only after its password
 * check passes, and a failed check shows its error box instead.
 */
package ds.user.dialogs.connection;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class OkKeyListener extends KeyAdapter
{
  private SupportModeDialog dialog;
  
  OkKeyListener(final SupportModeDialog dialog)
  {
    this.dialog = dialog;
  }

  public final void keyPressed(final KeyEvent event)
  {    
		if ((event.getKeyCode() == KeyEvent.VK_ENTER) && 
          (this.dialog.isPasswordValid() == true))
    {
      this.dialog.closeDialog(1);
    } 
  }
}
