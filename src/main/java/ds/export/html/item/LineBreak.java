package ds.export.html.item;

import java.io.IOException;
import java.io.Writer;

/**
 * Creates HTML break tags.
 *
 * 
 * @see HtmlElement
 */
public final class LineBreak implements HtmlNode {

    /**
     * @param writer
     *            the <code>Writer</code> to which to write this object
     * 
     * @see IOException
     * @see HtmlNode#write(Writer)
     *
     */
    @Override
    public final void write(Writer writer) throws IOException {

        // This is written as a bare "<br>" with no closing slash, unlike HtmlElement, which writes
        // void tags as " />".
        writer.write("<br>");
    }
}
