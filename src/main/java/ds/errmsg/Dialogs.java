/*
 * Static helpers that show modal message, confirmation and error dialogs and return the chosen
 * option as a JOptionPane constant. Every text path ends in showDialog, which builds the localized
 * OK or Yes/No buttons and hands them to showOptionDialog. That method wraps the text, builds the
 * pane, wires each button to set the pane's value, blocks on the modal dialog and maps the value
 * back to the button's result. confirmObject takes any object, such as a component, and goes
 * through showObjectOptionDialog, which does the same without wrapping.
 */
package ds.errmsg;

import ds.api.abstractapi.Request;
import ds.plugin.MnemonicSupport;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public final class Dialogs
  { public static String defaultTitle = "DS-Operator";

    private Dialogs() {} // static methods only

    public static void showMessage(Component parentComponent, String message)
      { showMessage(parentComponent, message, JOptionPane.ERROR_MESSAGE); }
    
    public static void showMessage(Component parentComponent, String message, int messageType)
      { showDialog(parentComponent, message, defaultTitle, messageType); }
    
    public static void showMessage(Component parentComponent, String message, String title)
      { showDialog(parentComponent, message, title, JOptionPane.ERROR_MESSAGE); }
    
    public static int confirm(Component pc, String message)
      { return confirmWithTitle(pc, message, defaultTitle); }
    
    public static int confirmWithTitle(Component pc, String message, String title)
      { return showDialog(pc, message, title, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION); }

    /**
     * Returns 1 when a dialog was shown. Returns 0 when the request carries no text; in that case
     * nothing is shown and no beep sounds.
     */
    public static int showError(Component pc, Request request)
      { if (request.info.text.length() > 0)
          { Toolkit.getDefaultToolkit().beep();
            String text = request.info.text.trim();
            // For example, "File not found" gains a period, while "Retry?" is left as is.
            char lastChar = text.charAt(text.length()-1);
            String endPunctuation = "?.!,;:";
            if (endPunctuation.indexOf(lastChar) < 0)
              { text = text + "."; }  // make sure the message ends with punctuation
            showMessage(pc, text, JOptionPane.ERROR_MESSAGE);
            return 1;
          }
        else
          { return 0; }
      }

    /**
     * Unlike showError, this always beeps and shows a dialog, even for empty text, and returns
     * nothing.
     */
    public static void reportError(Component pc, Request request)
      { String text = request.info.text.trim();
        Toolkit.getDefaultToolkit().beep();
        showMessage(pc, text, JOptionPane.ERROR_MESSAGE);
      }

    public static boolean hasMessage(Request request)
      { return request.info.text.length() > 0; } 

    /**
     * Question messages get Yes and No buttons, and every other type gets a single OK button.
     */
    public static int showDialog(Component parentComponent, String message, String title, int messageType)
      { return showDialog(parentComponent, message, title, messageType, (messageType == JOptionPane.QUESTION_MESSAGE ? JOptionPane.YES_NO_OPTION : JOptionPane.DEFAULT_OPTION)); }

    public static int showDialog(Component parentComponent, String message, String title, int messageType, int optionStyle)
      { List buttons = new ArrayList(1);
        
        // Any option style other than these two leaves the list empty, and the pane then falls
        // back to its own default buttons.
        if (optionStyle == JOptionPane.DEFAULT_OPTION)
          { buttons.add(new DialogButton(JOptionPane.OK_OPTION, Messages.getString("button.ok"), 'O', null)); }
        
        if (optionStyle == JOptionPane.YES_NO_OPTION) 
          { buttons.add(new DialogButton(JOptionPane.YES_OPTION, Messages.getString("button.yes"), null));
            buttons.add(new DialogButton(JOptionPane.NO_OPTION,  Messages.getString("button.no"), null));
          }
        
        return showOptionDialog(parentComponent, message, title, messageType, optionStyle, buttons);
      }
    
    // wraps the message at lineWidth characters before showing it
    private static int showOptionDialog(Component parentComponent, String message, String title, 
                                        int messageType, int optionStyle, List buttons)
      { DialogButton[] optButtons = null;
        // The wrapping loop runs while more than 120 characters remain. It cuts at the last
        // newline within the first 121 characters and keeps that newline; failing that, it
        // replaces the last space in that range with a newline; failing that, it breaks hard after
        // 120 characters. For example, 200 characters with no newline and a single space at index
        // 100 become the first 100 characters, a newline, and the remaining 99 characters.
        int lineWidth = 120;
        if (message == null)
          { message = ""; }
        String displayText = "";
		int rem = message.length();
        while (rem > lineWidth)
          { int brk = message.lastIndexOf('\n', lineWidth); // if Returns -1 then there is no \n
            if (brk != -1)
              { displayText = displayText + message.substring(0, brk+1);
                message = message.substring(brk+1);
                rem = message.length(); }  
            else
              { brk = message.lastIndexOf(' ', lineWidth); // if Returns -1 then there is no space
                if (brk != -1)
                  { displayText = displayText + message.substring(0, brk) + '\n';
                    message = message.substring(brk+1);
                    rem = message.length();  
                  }
                else
                  { displayText = displayText + message.substring(0, lineWidth) + '\n';
                    message = message.substring(lineWidth); 
                    rem = message.length(); 
                  }
              }
          }
        // Whatever is left, at most 120 characters, is appended unchanged.
        displayText = displayText + message; 
        
        if (buttons.isEmpty())
          { optButtons = null; // use system defaults
          }
        else
          { optButtons = new DialogButton[buttons.size()];
            buttons.toArray(optButtons);
          }
        final JOptionPane pane = new JOptionPane(displayText, messageType, optionStyle, null, optButtons);
        if (buttons != null)
          { pane.setOptions(optButtons);
            Iterator i = buttons.iterator();
            while (i.hasNext())
              { final DialogButton b = (DialogButton) i.next();
                // Setting the pane's value closes the dialog built by createDialog. The value is
                // the button itself, which the code after show() maps back to its result.
                b.addActionListener(new ActionListener()
                  { public final void actionPerformed(ActionEvent e)
                      { pane.setValue(b); }
                  } );
              }
          }
        final JDialog dialog = pane.createDialog(parentComponent, title);
        dialog.pack();
        dialog.setResizable(false);
        dialog.setModal(true);
        MnemonicSupport.applyMnemonics(dialog);
        // The dialog is modal, so this call returns only after a button is pressed or the window
        // is closed.
        dialog.show();
        Object selectedValue = pane.getValue();
        // Closing the window without making a choice leaves the value null, which is reported as
        // CLOSED_OPTION.
        if (selectedValue == null)
          { return JOptionPane.CLOSED_OPTION; }
        // Without custom buttons, the pane's value is its own Integer option code, which is
        // returned directly. With custom buttons, only a value matching one of the options is
        // mapped to that DialogButton's result.
        if (pane.getOptions() == null) 
          { if (selectedValue instanceof Number)
              { return ((Number)selectedValue).intValue(); }
          } 
        else     
          { Object options[] = pane.getOptions();
            for (int counter=0; counter < options.length; counter++)
              { if (selectedValue.equals(options[counter]))
                  { return ((DialogButton)selectedValue).getResult(); }
              }
          }
        return JOptionPane.CLOSED_OPTION;
      }
      
    /**
     * Shows any object, for example a panel, as the message with Yes and No buttons, and returns
     * YES_OPTION, NO_OPTION or CLOSED_OPTION.
     */
    public static int confirmObject(Component pc, Object panelContainer, String title)
      { List buttons = new ArrayList(1);
        buttons.add(new DialogButton(JOptionPane.YES_OPTION, Messages.getString("button.yes"), null));
        buttons.add(new DialogButton(JOptionPane.NO_OPTION,  Messages.getString("button.no"), null));
        return showObjectOptionDialog(pc, panelContainer, title, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION, 
                                      buttons);
      }
      
    /**
     * This follows the same flow as showOptionDialog, but the message object goes to the pane as
     * is, with no null check or line wrapping.
     */
    private static int showObjectOptionDialog(Component parentComponent, Object message, String title, 
                                              int messageType, int optionStyle, List buttons)
      { DialogButton[] optButtons = null;
        if (buttons.isEmpty())
          { optButtons = null; // use system defaults
          }
        else
          { optButtons = new DialogButton[buttons.size()];
            buttons.toArray(optButtons);
          }
        final JOptionPane pane = new JOptionPane(message, messageType, optionStyle, null, optButtons);
        if (buttons != null)
          { pane.setOptions(optButtons);
            Iterator i = buttons.iterator();
            while (i.hasNext())
              { final DialogButton b = (DialogButton) i.next();
                b.addActionListener(new ActionListener()
                  { public final void actionPerformed(ActionEvent e)
                      { pane.setValue(b); }
                  } );
              }
          }
        final JDialog dialog = pane.createDialog(parentComponent, title);
        dialog.pack();
        dialog.setResizable(false);
        dialog.setModal(true);
        MnemonicSupport.applyMnemonics(dialog);
        dialog.show();
        Object selectedValue = pane.getValue();
        if (selectedValue == null)
          { return JOptionPane.CLOSED_OPTION; }
        if (pane.getOptions() == null) 
          { if (selectedValue instanceof Number)
              { return ((Number)selectedValue).intValue(); }
          } 
        else     
          { Object options[] = pane.getOptions();
            for (int counter=0; counter < options.length; counter++)
              { if (selectedValue.equals(options[counter]))
                  { return ((DialogButton)selectedValue).getResult(); }
              }
          }
        return JOptionPane.CLOSED_OPTION;
      }
      
  }
