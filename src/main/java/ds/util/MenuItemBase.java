package ds.util;

import ds.plugin.MnemonicSupport;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * A popup menu entry that handles its own clicks: a subclass implements actionPerformed. A '^'
 * in the text marks the mnemonic.
 */
public abstract class MenuItemBase extends JMenuItem implements ActionListener {

    protected MenuItemBase(String text) {
        super(text);
        addActionListener(this);
        MnemonicSupport.applyButtonMnemonic(this);
    }
}
