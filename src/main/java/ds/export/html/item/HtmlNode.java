package ds.export.html.item;

import java.io.IOException;
import java.io.Writer;

/**
 * Outputs HTML structural data.
 * <p>
 * Implementers can output tags, nodes, attributes, and nested objects.
 *
 * 
 */
public interface HtmlNode {
    /**
     *
     * @param writer
     *            the <code>Writer</code> to which to write this object
     * 
     * @see IOException
     */
    void write(Writer writer) throws IOException;
}
