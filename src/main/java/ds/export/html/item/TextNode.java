package ds.export.html.item;

import java.io.IOException;
import java.io.Writer;

/**
 * An object that represents text.
 *
 * 
 * <p>
 * It can define any arbitrary text.
 *
 */
public final class TextNode implements HtmlNode {

    /**
     * The <code>StringBuffer</code> representing the text.
     */
    private StringBuffer text;

    /**
     * A flag indicating whether any special escape characters in the text
     * should be replaced accordingly.
     */
    private boolean escape = true;

    /**
     * Creates an empty text node.
     * 
     * @see HtmlNode
     */
    public TextNode() {

        this.text = new StringBuffer();
    }

    /**
     * Creates a text node with the specified content.
     *
     * @param text
     * @see HtmlNode
     */
    public TextNode(String text) {

        // A null text throws NullPointerException here.
        this.text = new StringBuffer(text);
    }

    /**
     * Creates a text node with the specified content.
     *
     * @param text
     * @param escape
     *            false to write the text as given, without escaping special characters
     * @see HtmlNode
     */
    public TextNode(String text, boolean escape) {

        this.text = new StringBuffer(text);
        this.escape = escape;
    }

    /**
     * Writes this object to the specified <code>Writer</code> object.
     *
     * @param writer
     *            the <code>Writer</code> to which to write the current object
     * @see IOException
     * @see HtmlNode#write(Writer)
     */

    public final void write(Writer writer) throws IOException {

        TextNode obj = this;

        // Empty text is written as a non-breaking space so that table cells and similar elements
        // still render.
        if (obj.text.length() == 0) {
            writer.write("&nbsp;");
        }
        else if (this.escape == false) {
            writer.write(obj.text.toString());
        }
        else {
            final StringBuffer newtext = new StringBuffer(obj.text.toString());

            // The pairs are applied in order; "&" must come first, or the ampersands in later
            // replacements would be escaped again.
            final String[] reps
                = { "&", "&amp;", "  ", "&nbsp; ", ">", "&gt;", "<", "&lt;",
                    "\"", "&quot;", "\n", "<br>"
                };

            int i;
            for (i = 0; i < reps.length; i += 2) {
                int pos = 0;
                // The scan resumes after the inserted replacement, so "&amp;" is not matched
                // again; two spaces become "&nbsp; ", so three spaces become "&nbsp;  ".
                while ((pos = newtext.toString().indexOf(reps[i], pos)) >= 0) {
                    // A newline becomes "<br>", and the text is not escaped again afterwards.
                    newtext.replace(pos, pos + reps[i].length(), reps[i + 1]);
                    pos += (reps[i + 1]).length();
                }
            }

            writer.write(newtext.toString());
        }
    }

    /**
     *
     * @return the text content of this object
     */
    public final String toString() {

        return (this.text.toString());
    }
}
