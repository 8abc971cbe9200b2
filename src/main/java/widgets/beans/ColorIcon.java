/*
 * Paints a filled rectangle or ellipse with a black outline at the given size, centred in a fixed
 * 16 by 12 icon area.
 */
package widgets.beans;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

public final class ColorIcon implements javax.swing.Icon
{

    private int height;
    private int width;
    private Color color;
    private int shape;

    public ColorIcon(int h, int w, Color c, int s)
    {
        height = h;
        width = w;
        color = c;
        shape = s;
    }

    /**
     * The reported size is always 16 by 12, whatever h and w were given; paintIcon centres the
     * shape in that box.
     */
    public final int getIconHeight()
    {
        return 12;
    }

    public final int getIconWidth()
    {
        return 16;
    }

    public final void paintIcon(java.awt.Component p1, java.awt.Graphics g, int x, int y)
    {
        Graphics2D         gx       = (java.awt.Graphics2D) g;
        AffineTransform    oldTrans = gx.getTransform();
        // Centres the shape: for w 10 and h 8 the offset is (3, 2). Sizes larger than the box give
        // negative offsets.
        AffineTransform    root     = AffineTransform.getTranslateInstance((16 - width) / 2.0, (12 - height) / 2.0);
        gx.transform(root);
        java.awt.geom.RectangularShape shape = null;
        // shape 3 is drawn as a rectangle, every other value as an ellipse
        if (this.shape == 3)
        {
            shape = new Rectangle2D.Double(x, y, width, height);
        }
        else
        {
            shape = new Ellipse2D.Double(x, y, width, height);
        }
        gx.setColor(color);
        gx.fill(shape);
        gx.setColor(Color.black);
        gx.draw(shape);
        // Restores the caller's transform so later painting with g is not shifted.
        gx.setTransform(oldTrans);
    }
}
