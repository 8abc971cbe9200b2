/*
 * Draws a pie chart from an ordered list of Slice values and shows a popup tooltip for the slice
 * under the mouse pointer. paintComponent hands drawing to drawPie, which turns running totals
 * into clockwise arcs that start at twelve o'clock. mouseMoved calls findSliceAt, which rebuilds
 * the same arcs to hit-test the pointer, then places the tooltip in the window's layered pane. The
 * slices list and the useDefaultSlices flag are the state shared by painting and hit-testing.
 */
package ds.chart.pie;

import ds.chart.base.ChartTooltip;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.RootPaneContainer;

public final class PieChart extends JComponent implements MouseListener, MouseMotionListener {

    /**
     * Raw list of Slice objects; list order sets both the clockwise drawing order and the index
     * that findSliceAt returns.
     */
    private ArrayList slices = new ArrayList();
    /**
     * While true and the list is empty, painting shows a three-slice sample; addSlice, clearSlices
     * and remove set it false, removeAll sets it true again.
     */
    private boolean useDefaultSlices = true;
    private ChartTooltip tooltip = new ChartTooltip();
    /**
     * The tooltip is added to the popup layer only on the first show that finds a root pane
     * container.
     */
    private boolean tooltipPending = true;
    private int marginX = 2;
    private int marginY = 2;

    public PieChart() {
        addMouseMotionListener(this);
        addMouseListener(this);
    }

    @Override
    public final void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (useDefaultSlices && slices.size() == 0) {
            slices.add(new Slice(43, "Default value: 43", Color.red));
            slices.add(new Slice(120, "Default value: 70", Color.green));
            slices.add(new Slice(140, "Default value: 140", Color.blue));
            drawPie((Graphics2D) g);
            // The sample is cleared after drawing, so findSliceAt sees an empty list and hovering
            // the sample never shows a tooltip.
            slices.clear(); // create sample, but don't store it
        } else {
            drawPie((Graphics2D) g);
        }
    }

    private void drawPie(Graphics2D g) {
        double sum = 0.0f;

        for (int i = 0; i < slices.size(); i++) {
            sum += getSlice(i).value;
        }

        int w = getWidth() - 2 * marginX;
        int h = getHeight() - 2 * marginY;
        // The pie is the largest centred square inside the margins: a 200x100 component gives
        // w=196, h=96, size=96, x=52, y=2.
        float size = w < h ? w : h;
        float x = (getWidth() - size) / 2;
        float y = (getHeight() - size) / 2;
        Rectangle2D.Float circle = new Rectangle2D.Float(x, y, size, size);

        double current = 0.0f;
        double offset = 0.0f;
        g.setStroke(new BasicStroke(1));
        if (sum == 0.0d) {
            g.setColor(Color.black);
            g.drawOval(0, 0, w, h);
        }
        for (int i = 0; i < slices.size(); i++) {
            current += getSlice(i).value;
            // Each arc runs from the previous cumulative angle to the new one; with values 1 and 3
            // the first arc starts at 90 with extent -90, the second starts at 0 with extent -270.
            double newoffset = toDegrees(current, sum);
            Arc2D.Double slice =
                new Arc2D.Double(circle, 90 + offset, -newoffset - offset, Arc2D.PIE);
            offset = -newoffset;
            g.setPaint(getSlice(i).color);
            g.fill(slice);
            g.setPaint(getForeground());
            g.draw(slice);
        }
    }

    private void hideTooltip() {
        tooltip.setVisible(false);
        invalidate();
    }

    private void showTooltip(int x, int y) {
        Container pane = getParent();
        Container back = pane;
        int ax = x + getX();
        int ay = y + getY();
        // Adds each ancestor's offset up to the first RootPaneContainer, then removes the offset
        // of the topmost container below it, giving root pane coordinates.
        while (pane != null && !(pane instanceof RootPaneContainer)) {
            back = pane;
            ax += pane.getX();
            ay += pane.getY();
            pane = pane.getParent();
        }
        // transpose to getRootPane() cordinates
        ax -= back.getX();
        ay -= back.getY();
        if (pane != null) {
            if (tooltipPending) {
                ((RootPaneContainer) pane).getLayeredPane().add(tooltip, JLayeredPane.POPUP_LAYER);
                tooltipPending = false;
            }
            tooltip.updateSize();
            // Moves the tooltip up and left by its own size so it ends at the slice centre,
            // clamped at zero so it stays inside the pane.
            ax -= tooltip.getWidth();
            if (ax < 0) ax = 0;
            ay -= tooltip.getHeight();
            if (ay < 0) ay = 0;
            tooltip.setLocation(ax, ay);
            tooltip.setVisible(true);
        }
    }

    private static final double toDegrees(double value, double total) {
        // With a zero total every arc gets zero extent instead of dividing by zero.
        if (total == 0.0d) return 0.0d;
        return (value * 360.0d) / total;
    }

    public final void clearSlices() {
        useDefaultSlices = false;
        slices.clear();
        invalidate();
    }

    private Slice getSlice(int index) {
        return (Slice) slices.get(index);
    }

    public final void addSlice(Slice slice) {
        useDefaultSlices = false;
        slices.add(slice);
        invalidate();
    }

    @Override
    public final void removeAll() {
        useDefaultSlices = true;
        slices.clear();
        invalidate();
    }

    @Override
    public final void remove(int index) {
        useDefaultSlices = false;
        slices.remove(index);
        invalidate();
    }

    @Override
    public final void mouseDragged(MouseEvent e) {
    }

    @Override
    public final void mouseMoved(MouseEvent e) {
        // Filled by findSliceAt with the hit arc's bounding box, whose centre anchors the tooltip.
        Rectangle bounds = new Rectangle();
        int index = findSliceAt(e.getPoint(), bounds);
        if (index < 0) {
            hideTooltip();
            return;
        }
        tooltip.setText(getSlice(index).label);
        tooltip.setBackground(getSlice(index).color);
        showTooltip((int) bounds.getCenterX(), (int) bounds.getCenterY());
    }

    /**
     * Must use exactly the same geometry and angle steps as drawPie, or hover results will not
     * match what is drawn.
     */
    private int findSliceAt(Point pos, Rectangle bounds) {
        double sum = 0.0f;
        for (int i = 0; i < slices.size(); i++) {
            sum += getSlice(i).value;
        }

        double current = 0.0f;
        double offset = 0.0f;

        int w = getWidth() - 2 * marginX;
        int h = getHeight() - 2 * marginY;
        float size = w < h ? w : h;
        float x = (getWidth() - size) / 2;
        float y = (getHeight() - size) / 2;
        Rectangle2D.Float circle = new Rectangle2D.Float(x, y, size, size);
        Point2D.Double p2d = new Point2D.Double(pos.x, pos.y);
        for (int i = 0; i < slices.size(); i++) {
            current += getSlice(i).value;
            double newoffset = toDegrees(current, sum);
            Arc2D.Double slice =
                new Arc2D.Double(circle, 90 + offset, -newoffset - offset, Arc2D.PIE);
            offset = -newoffset;
            // Returns the first arc containing the point; -1 means no slice, which hides the
            // tooltip.
            if (slice.contains(p2d)) {
                Rectangle2D b2d = slice.getBounds2D();
                bounds.x = (int) b2d.getX();
                bounds.y = (int) b2d.getY();
                bounds.width = (int) b2d.getWidth();
                bounds.height = (int) b2d.getHeight();
                return i;
            }
        }
        return -1;
    }

    @Override
    public final void mouseReleased(MouseEvent e) {
    }

    @Override
    public final void mouseEntered(MouseEvent e) {
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
    }

    @Override
    public final void mousePressed(MouseEvent e) {
    }

    @Override
    public final void mouseExited(MouseEvent e) {
        hideTooltip();
    }
}
