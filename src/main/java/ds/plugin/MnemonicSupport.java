package ds.plugin;

import javax.swing.JLabel;

/**
 * Static helpers for caret-marked mnemonics; instances also serve as priority/plugin pairs during
 * plugin sorting.
 */
public class MnemonicSupport {

    public int priority;
    Plugin plugin;

    /**
     * Replace all letters in a string that follow a whitespace
     * with capitals.
     * @param s The String.
     * @return The original String with each word's first letter
     * in uppercase.
     */
    public static String capitalizeWords(String s) {
        // Throws NullPointerException for null input.
        StringBuilder t = new StringBuilder(s);

        int len = t.length();
        // Starting with a space makes the first letter of the string count as a word start, so "a
        // b" becomes "A B".
        char current = ' ';
        char last;

        for (int x = 0; x < len; x++) {
            // Record last processed charachter
            last = current;
            current = t.charAt(x);
            // Only letters directly after whitespace change; "x-y" stays as is.
            if (Character.isWhitespace(last) && Character.isLetter(current)) {
                // Convert to uppercase
                t.setCharAt(x, Character.toUpperCase(current));
            }
        }

        return t.toString();
    }

    /**
     * Apply mnemonic to a JLabel.
     * A mnemonic, i.e. a shortcut, is defined
     * as any letter preceeded by a caret (^).
     * @param label The label for which to apply the
     * mnemonic.
     */
    public static void applyLabelMnemonic(JLabel label) {
        // Find mnemonic in label.
        String labelText = label.getText();

        if (labelText == null || labelText.length() == 0)
            return;

        StringBuilder charbuilder = new StringBuilder(labelText);

        // Seek for '^'
        for (int l = 0; l < charbuilder.length() - 1; l++) {
            if (charbuilder.charAt(l) == '^') {
                char key = charbuilder.charAt(l + 1);
                // Only the first caret is removed; "^a^b" becomes "a^b" with mnemonic 'a'.
                charbuilder.deleteCharAt(l);
                label.setText(charbuilder.toString());
                // The key is used whatever character follows the caret, letter or not.
                label.setDisplayedMnemonic(key);
                // Mnemonic found and applied.
                break;
            }
        }
    }

    /**
     * Apply mnemonic to any kind of button (including menuItems)
     * A mnemonic, i.e. a shortcut, is defined
     * as any letter preceeded by a caret (^).
     * @param bge Any kind of button.
     */
    public static void applyButtonMnemonic(javax.swing.AbstractButton bge) {
        // Find mnemonic in label.
        String labelText = bge.getText();

        // Unlike the label variant, a null text throws NullPointerException here.
        if (labelText.length() == 0)
            return;

        StringBuilder charbuilder = new StringBuilder(labelText);

        // Seek for '^'
        for (int l = 0; l < charbuilder.length() - 1; l++) {
            if (charbuilder.charAt(l) == '^') {
                char key = charbuilder.charAt(l + 1);
                charbuilder.deleteCharAt(l);
                bge.setText(charbuilder.toString());
                bge.setMnemonic(key);
                // Mnemonic found and applied.
                break;
            }
        }
    }

    /**
     * Remove a mnemonic identifying char (^) from a String.
     * If the String does not contain a mnemonic identifiying char,
     * it is returned in unaltered form.
     */
    public static String removeMnemonicMarker(String originalString) {
        if (originalString == null || originalString.length() == 0)
            return originalString;
        StringBuilder labelText = new StringBuilder(originalString);

        // A caret in the last position is kept, matching the apply methods.
        for (int l = 0; l < labelText.length() - 1; l++) {
            if (labelText.charAt(l) == '^') {
                labelText.deleteCharAt(l);
                // Marker found and removed.
                break;
            }
        }

        return labelText.toString();

    }

    /**
     * Process an entire container, find all JLabels and Buttons and
     * apply a mnemonic if one is found.
     */
    public static void applyMnemonics(java.awt.Component c) {
        // JMenuItem is tested first because it is also an AbstractButton; only JMenu recurses into
        // its items.
        if (c instanceof javax.swing.JMenuItem) {
            applyButtonMnemonic((javax.swing.AbstractButton) c);
            // Menu items are reached through getItem, since a menu's items are not visited as
            // ordinary child components.
            if (c instanceof javax.swing.JMenu) {
                // Enumerate and apply mnemonics to all items
                // of the menu.
                javax.swing.JMenu menu = (javax.swing.JMenu) c;
                for (int i = 0; i < menu.getItemCount(); i++) {
                    applyMnemonics(menu.getItem(i));
                }
            }
            return;
        } else if (c instanceof javax.swing.AbstractButton) {
            // Buttons are not descended into, so any components inside a button are left
            // untouched.
            applyButtonMnemonic((javax.swing.AbstractButton) c);
            return;
        } else if (c instanceof javax.swing.JLabel) {
            applyLabelMnemonic((javax.swing.JLabel) c);
        } else if (c instanceof java.awt.Container) {
            java.awt.Container container = (java.awt.Container) c;
            for (int i = 0; i < container.getComponentCount(); i++)
                applyMnemonics(container.getComponent(i));
        }

    }

    /**
     * Private no-argument constructor.
     */
    private MnemonicSupport() {
    }

    /**
     * The manager argument is ignored.
     */
    protected MnemonicSupport(PluginManager p) {
    }
}
