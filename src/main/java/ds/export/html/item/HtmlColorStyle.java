package ds.export.html.item;

import java.awt.Color;

/**
 * Creates HTML attributes that give the text of a font tag its colour.
 *
 * @see HtmlShortcut
 */
public class HtmlColorStyle extends HtmlAttribute {

    /**
     * Creates the colour attribute of a font tag, for example color="#ff0000".
     *
     * @param color
     *            the <code>Color</code> of the text
     */
    public HtmlColorStyle(Color color) {
        super("color", HtmlColor.toHex(color));
    }
}
