package ds.help;

import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * 
 * Key listener which closes the dialog on ESC.
 * 
 */
public final class CloseOnEscapeListener extends KeyAdapter
{
  /**
   * This is the window that is hidden and disposed when Escape is pressed.
   */
  private Window       window = null; // Window to close.

  public CloseOnEscapeListener (Window window)
  {
    this.window = window;
  }

  /**
   * Close the dialog upon hitting ESC.
   * 
   * @param event Key event.
   */
  @Override
  public final void keyPressed (KeyEvent event)
  {
    // Check for ESC
    if (event.getKeyCode() == KeyEvent.VK_ESCAPE)
    {
      // Escape is left alone while a combo box popup is open or a table cell is being edited, so
      // it closes those first rather than the whole dialog.
      Object src = event.getSource(); // Get event source
      boolean ok = true;

      // Check for combobox
      if (src instanceof JComboBox)
      {
        // Check for popup shown
        if (((JComboBox) src).isPopupVisible() == true)
        {
          ok = false;
        }
      }
      else if (src instanceof JTable)
      {
        // Check for edit in progress
        if (((JTable) src).isEditing() == true)
        {
          ok = false;
        }
      }

      // Check for ok to close
      if (ok == true)
      {
        // Close the window
        window.setVisible(false);
        // The window is disposed after being hidden, which frees its native resources; the event
        // is consumed so that no other listener acts on it.
        window.dispose();

        // We've dealt with this
        event.consume();
      }
    }
  }
}
