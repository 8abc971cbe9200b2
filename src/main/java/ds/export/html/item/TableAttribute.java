package ds.export.html.item;

/**
 * Creates HTML attributes encapsulating new table attributes.
 *
 * 
 * @see HtmlAttribute
 * 
 */
public class TableAttribute extends HtmlAttribute {

    /**
     * Creates an attribute object to extend the regular HTML element attributes
     * by adding a table alignment attribute.
     *
     * @param alignment
     *            the <code>String</code> containing the text column alignment
     * 
     * @see HtmlAttribute
     */
    public TableAttribute(String alignment) {

        // The value is written unchecked as align="...", for example align="left".
        super("align", alignment);
    }

    /**
     * Creates an attribute object to extend the regular HTML element attributes
     * by adding a table border.
     *
     * @param border
     *            an <code>int</code> indicating the desired table border
     */
    public TableAttribute(int border) {

        // For example, 1 produces border="1".
        super("border", "" + border);
    }
}
