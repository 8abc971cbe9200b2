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
     * Creates a width attribute; the width is always written as 20.
     *
     * @param width
     *            not used
     * 
     */
    public WidthAttribute(int width) {

        // The width argument is ignored; this always writes width="20".
        super("width", "" + 20);
    }
}
