/*
 * A flat button that remembers the int result Dialogs returns when this button is chosen.
 */
package ds.errmsg;

import widgets.beans.FlatButton;

import javax.swing.Icon;

final class DialogButton extends FlatButton
  { private int result;

    // button with a mnemonic
    DialogButton(int resultValue, String label, char mnemonic, Icon icon)
      { this.result = resultValue;
        this.setText(label);
        this.setIcon(icon);
        this.setMnemonic(mnemonic);
      } 
	  
    /**
     * This works like the other constructor but sets no mnemonic.
     */
    DialogButton(int resultValue, String label, Icon icon)
      { this.result = resultValue;
        this.setText(label);
        this.setIcon(icon);
      } 

    /**
     * Returns the result value given at construction.
     */
    public final int getResult()
      { return result; }
  }
