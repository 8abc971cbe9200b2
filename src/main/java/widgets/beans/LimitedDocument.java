package widgets.beans;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 *  Limits the length of the input and notifies the owner of changes.
 *  Optionally limits character input to uppercase
 *
 *
 */
public final class LimitedDocument extends PlainDocument {
    /**
     * The owner is notified on every insert and remove, so it must not be null.
     */
    private Refreshable owner;

    private int maxLength = 255;
    public  boolean uppercase = false;

    public LimitedDocument(Refreshable owner) {
        this.owner = owner;
    }

    /**
     *
     * Overrides the insert string of the super class
     *
     * @param offset    the textPane's offset
     * @param str    the string to add
     * @param attr    settings for the string
     */
    public final void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
        // Only insert if the string is NOT null; characters are
        // forced to uppercase if set and never exceed max chars

        if (str == null) return;

        StringBuffer cleanStr = new StringBuffer("");

        // Stops copying once the document would reach maxLength. Text typed beyond the limit is
        // dropped without any warning.
        for (int i=0; i < str.length() && this.getLength() + i < maxLength;i++) {
            if (!uppercase ) cleanStr.append(str.charAt(i));
            else cleanStr.append(Character.toUpperCase((str.charAt(i))));
        }
        super.insertString(offset, cleanStr.toString(), attr);
        // Input cut to nothing at the limit still notifies the owner. Only an empty string does
        // not.
        if (str.length() > 0) {
            owner.refreshFrom(owner);
            owner.refresh();
        }

    }

    public final void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public final void remove(int offs, int len) throws BadLocationException {
        super.remove(offs,len);
        owner.refreshFrom(owner);
        owner.refresh();
    }
}
