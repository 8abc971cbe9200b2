package ds.export.html.item;

/**
 * Creates HTML attributes encapsulating width characteristics.
 *
 * 
 * @see HtmlAttribute
 * 
 */
public final class WidthAttribute extends HtmlAttribute {

    /**
     * Creates a width attribute.
     *
     * @param width
     *            the width to write
     * 
     */
    public WidthAttribute(int width) {

        super("width", "" + width);
    }
}
