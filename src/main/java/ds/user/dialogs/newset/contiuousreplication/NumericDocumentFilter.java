/*
 * Keeps a text document's whole content either empty or a string that Integer.parseInt accepts.
 * Each of insertString, replace and remove first builds the text the edit would produce. The edit
 * reaches the document only when that text passes isNumeric; otherwise it is silently dropped and
 * the document stays unchanged.
 */
package ds.user.dialogs.newset.contiuousreplication;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

/**
 * Numeric document filter for text fields.
 * Only allows numeric (integer) input.
 */
final class NumericDocumentFilter extends DocumentFilter {

    NumericDocumentFilter(BridgePageDialog owner) {
    }

    @Override
    public final void insertString(FilterBypass filterBypass, int offset, String text,
            AttributeSet attributes) throws BadLocationException {
        Document document = filterBypass.getDocument();
        StringBuilder sb = new StringBuilder();
        sb.append(document.getText(0, document.getLength()));
        sb.insert(offset, text);

        String newText = sb.toString();
        // Example: with "12" in the document, inserting "a" at offset 1 gives "1a2", which fails,
        // so nothing changes. Inserting "-" at offset 0 gives "-12", which is accepted.
        if (isNumeric(newText)) {
            super.insertString(filterBypass, offset, text, attributes);
        }
    }

    private static boolean isNumeric(String str) {
        try {
            // Empty text counts as valid so that the field can be cleared completely. Values
            // beyond int range, such as "2147483648", fail parseInt and are rejected.
            if (str.compareTo("") == 0) {
                return true;
            }
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public final void replace(FilterBypass filterBypass, int offset, int length,
            String text, AttributeSet attributes) throws BadLocationException {
        Document document = filterBypass.getDocument();
        StringBuilder sb = new StringBuilder();
        sb.append(document.getText(0, document.getLength()));
        // Replacing checks the spliced result, not the new text alone. Pasting "5" over the "x"
        // range of an invalid document could still fail if other characters remain.
        sb.replace(offset, offset + length, text);

        String newText = sb.toString();
        if (isNumeric(newText)) {
            super.replace(filterBypass, offset, length, text, attributes);
        }
    }

    @Override
    public final void remove(FilterBypass filterBypass, int offset, int length)
            throws BadLocationException {
        Document document = filterBypass.getDocument();
        StringBuilder sb = new StringBuilder();
        sb.append(document.getText(0, document.getLength()));
        sb.delete(offset, offset + length);

        String newText = sb.toString();
        // Deleting can also break validity. Removing "1" from "-1" leaves "-", which parseInt
        // rejects, so that removal is refused.
        if (isNumeric(newText)) {
            super.remove(filterBypass, offset, length);
        }
    }
}
