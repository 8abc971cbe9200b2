/*
 * Draws a word-wrapped string, breaking it into lines that fit the component's width minus border
 * insets and painting them with the chosen horizontal and vertical alignment. Wrapped lines are
 * cached in lines. setText clears the cache, paint rewraps on demand, and a resize listener
 * rewraps when the size or the text has changed since the last resize. With autoResize on,
 * wrapping also sets the height to fit the lines and lays out the parent again.
 */
package widgets.beans;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public final class TextPanel extends JComponent implements SwingConstants {
    String text;
    Vector lines = new Vector();
    private int horizontalAlignment = CENTER;
    private boolean autoResize = true;
    private int verticalAlignment = CENTER;
    private Dimension fixedSize;
    Dimension lastSize = null;
    String lastText = null;

    public TextPanel() {
        addComponentListener(new ComponentAdapter() {
            public final void componentResized(ComponentEvent e) {
                // Skips rewrapping only when the size matches the last handled resize and the text
                // equals the text wrapped then; the first resize always passes.
                if (!(lastSize == null || (lastSize.getHeight() != getSize().getHeight() || lastSize.getWidth() != getSize().getWidth()))
                    && lastText != null && lastText.equals(text)) {
                    return;
                }
                lastSize = getSize();
                lastText = text;
                lines.clear();
                // getGraphics is null before the component is displayable; lines then stays empty
                // and the next paint wraps.
                if (getGraphics() != null) {
                    wrapText(getGraphics());
                }
            }
        });
    }

    /**
     * Without an explicit preferred size, it takes a label's single-line size plus 4 pixels of
     * width. Clearing lines makes the next paint rewrap.
     */
    public final void setText(String text) {
        this.text = text;
        lines.clear();
        if (fixedSize == null) {
            JLabel l = new JLabel();
            l.setText(text);
            Dimension preferredSize = l.getPreferredSize();
            preferredSize.width += 4;
            super.setPreferredSize(preferredSize);
        }
    }

    /**
     * Once set, setText no longer replaces the preferred size.
     */
    public final void setPreferredSize(Dimension d) {
        fixedSize = d;
        super.setPreferredSize(d);
    }

    /**
     * Unlike the vertical setter, this one always fires a change event and repaints, even for an
     * unchanged value.
     */
    public final void setHorizontalTextPosition(int textPosition) {
        int oldValue = horizontalAlignment;
        horizontalAlignment = textPosition;
        firePropertyChange("horizontalTextPosition", oldValue, horizontalAlignment);
        repaint();
    }

    public final void setVerticalTextPosition(int textPosition) {
        if (textPosition == verticalAlignment) {
            return;
        }
        verticalAlignment = textPosition;
        repaint();
    }

    /**
     * Available width is the component width minus 4 and minus the border's left and right insets.
     * For example, a width of 100 with 2-pixel insets on each side leaves 92.
     */
    private void wrapText(Graphics g) {
        lines.clear();
        int height = 2;
        int maxWidth = getWidth() - 4;
        Border border = getBorder();
        int s;
if (border != null) {
		Insets insets = border.getBorderInsets(this);
		maxWidth -= insets.left + insets.right;
	}
        FontMetrics fm = g.getFontMetrics(getFont());
        if (fm == null || text == null) {
            return;
        }
        Rectangle2D box = fm.getStringBounds(text, g);
// Text that fits returns as one line and never reaches the auto-resize step.
if (box.getWidth() <= maxWidth) {
		lines.add(text);
		return;
	}
		s = 0;
        // Grows the substring from s one character at a time until it is too wide or reaches the
        // end of the text. For example, "aa bb" with room for four characters overflows at "aa
        // bb", backs up to "aa ", then ends with "bb".
        for (int t = 0; t < text.length(); t++) {
            Rectangle2D nextBox = fm.getStringBounds(text, s, t + 1, g);
            if (!(nextBox.getWidth() <= maxWidth) || t == text.length() - 1) {
                String line = text.substring(s, t + 1);
                // If the line holds no space, it is kept whole, including the character that
                // overflowed.
                if (nextBox.getWidth() > maxWidth && line.charAt(line.length() - 1) != ' ' && line.indexOf(' ') >= 0) {
                    line = line.substring(0, line.lastIndexOf(' ') + 1);
                }
                lines.add(line);
                box = nextBox;
                height = (int) (height + box.getHeight());
                s += line.length();
                // Setting t to s - 1 makes the loop's t++ restart scanning at the first character
                // of the next line.
                t = s - 1;
            }
        }
        // Height is 2 plus the sum of the line heights. Calling super.setPreferredSize keeps
        // fixedSize unset, so setText may still replace it.
        if (autoResize) {
            Dimension d = getSize();
            d.height = height;
            super.setSize(d);
            super.setPreferredSize(d);
            getParent().doLayout();
        }
    }

    public final void paint(Graphics g) {
        // An empty cache, after setText or before the first resize, makes the wrap happen here
        // with the paint's Graphics.
        if (lines.size() == 0) {
            wrapText(g);
        }
        if (lines.size() == 0) {
            return;
        }
        FontMetrics fm;
        if ((fm = g.getFontMetrics(getFont())) == null) {
            return;
        }
        Rectangle2D box = null;
        int x = 0;
        int y = 0;
        double dy;
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.get(i);
            box = fm.getStringBounds(line, g);
            switch (horizontalAlignment) {
            case LEFT:
                x = 2;
                break;
            case RIGHT:
                x = (int) (getWidth() - 2 - box.getWidth());
                break;
            case CENTER:
                x = (int) ((getWidth() - box.getWidth()) / 2);
                break;
            default:
                x = 2;
            }
            // A line wider than the component is clamped to start at x = 0 instead of off the left
            // edge.
            if (x < 0) {
                x = 0;
            }
            dy = getHeight();
            double dh = box.getHeight();
            int n = lines.size();
            // y is each line's baseline. For example, CENTER with a height of 50 and two 15-pixel
            // lines gives baselines 25 and 40. BOTTOM puts the last baseline 4 pixels above the
            // bottom, and any other value reuses the previous y, starting from 0.
            switch (verticalAlignment) {
            case TOP:
                y = (int) ((i + 1) * dh);
                break;
            case BOTTOM:
                y = (int) (dy - (n - i - 1) * dh) - 4;
                break;
            case CENTER:
                y = (int) ((dy - n * dh) / 2 + (i + 1) * dh);
                break;
            default:
                break;
            }
            g.drawString(line, x, y);
        }
        // The border is painted after the text, so it is drawn over any text that reaches the
        // edges.
        Border border = getBorder();
if (border != null) {
		border.paintBorder(this, g, 0, 0, getWidth(), getHeight());
	}
    }
}
