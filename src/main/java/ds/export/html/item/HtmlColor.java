package ds.export.html.item;

import java.awt.Color;

/**
 * Creates HTML attributes that fill a table cell with a colour.
 *
 * @see HtmlAttribute
 */
public class HtmlColor extends HtmlAttribute {

    /**
     * Creates the background colour attribute of a cell, for example bgcolor="#ff0000".
     *
     * @param color
     *            the <code>Color</code> of the cell
     */
    public HtmlColor(Color color) {
        super("bgcolor", toHex(color));
    }

    /**
     * Returns the colour in the HTML form "#rrggbb".
     */
    static String toHex(Color color) {
        return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
    }
}
