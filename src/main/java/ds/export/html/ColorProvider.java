package ds.export.html;

import java.awt.Color;

/**
 * A colour value supplier.
 *
 * 
 * <p>
 * Implementors return a {@link Color} value.
 */
public interface ColorProvider {

    /**
     * Returns the colour value.
     * 
     * @return the <code>Color</code>
     */
    Color getColor();

}
