/*
 * Button that keeps its background colour aside. After the superclass paints with the component's
 * own background, this class paints that colour as a rectangle inside the border.
 */
package widgets.beans;

import java.awt.Color;

public final class ToggleButton extends FlatButton
{

    private Color fillColor;

    public final void setBackground(java.awt.Color p1)
    {
        fillColor = p1;
    }

    public final java.awt.Color getBackground()
    {
        return fillColor;
    }

    public final void paintComponent(java.awt.Graphics g)
    {
        Color lastColor = fillColor;
        // While super.paintComponent runs, getBackground returns the component's real background
        // rather than the stored fill colour.
        fillColor = super.getBackground();
        super.paintComponent(g);
        fillColor = lastColor;
        g.setColor(fillColor);
        javax.swing.border.Border border = getBorder();
        java.awt.Insets           inset  = border.getBorderInsets(this);
        java.awt.Insets           marg   = getMargin();
        // The fill area is the border inset minus the margin on each side. With insets of 5 and
        // margins of 2, the rectangle starts at (3, 3) and is 6 pixels narrower and shorter than
        // the button.
        inset.left -= marg.left;
        inset.right -= marg.right;
        inset.top -= marg.top;
        inset.bottom -= marg.bottom;
        if (flatEnabled && effectsEnabled && windowsLook && hovered && isEnabled() && !model.isPressed())
        {
            g.translate(-1, -1);
            g.fillRect(inset.left, inset.top, getWidth() - inset.right - inset.left, getHeight() - inset.bottom - inset.top);
            g.translate(1, 1);
        }
        else
        {
            g.fillRect(inset.left, inset.top, getWidth() - inset.right - inset.left, getHeight() - inset.bottom - inset.top);
        }
    }
}
