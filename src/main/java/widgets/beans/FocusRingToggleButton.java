package widgets.beans;

import java.awt.Graphics;

import javax.swing.JToggleButton;

/**
 * JToggleButton clone with a highlight-colored bounding rectangle 
 * that is drawn only when the component has the focus.
 */
final class FocusRingToggleButton extends JToggleButton {
    private CalendarPanel owner;

    /**
     * Constructor.
     */
    FocusRingToggleButton(CalendarPanel owner) {
        super();
        this.owner = owner;
        // The default focus indicator is turned off because paint draws its own focus ring.
        this.setFocusPainted(false);
    }

/**
 * Repaint the button adornments.
 */
@Override
public final void paint(Graphics g) {
    super.paint(g);
    if (this.hasFocus()) {
        final int H = this.getHeight();
        final int W = this.getWidth();
        g.setColor(owner.highlightColor);
        // Inset by 4 pixels on every side: a 100x30 button gets a 91x21 outline from (4,4) to
        // (95,25).
        g.drawRect(4, 4, W - 9, H - 9);
    }
}

}
