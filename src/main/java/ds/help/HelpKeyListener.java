package ds.help;

import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import ds.errmsg.Dialogs;

/**
 * 
 * Key listener that handles keyboard help requests.
 * 
 */
public final class HelpKeyListener extends KeyAdapter
{
  /**
   * The window is the owner of the dialog that shows the help id.
   */
  private Window window;
  /**
   * This is public so that HelpLauncher.attachHelpListener can change the topic in place.
   */
  public String   helpId;

  public HelpKeyListener (Window window, String helpId)
  {
    this.window = window;
    this.helpId = helpId;
  }

  /**
   * Present help to the end user.
   * 
   * @param event Event which triggers help presentation.
   */
  @Override
  public final void keyReleased (KeyEvent event)
  {
    // Check for F1 key
    if (event.getKeyCode() == KeyEvent.VK_F1)
    {
      // Check for internal name reporting
      if ((event.isControlDown() == true) && (event.isShiftDown() == true))
      {
        // Report the internal name
        Dialogs.showMessage(window, "The help ID is: " + helpId);
      }
      else
      {
        // Present help to the user
        HelpLauncher.openHelp(helpId);
      }

      // We're managing the event
      event.consume();
    }
  }
}
