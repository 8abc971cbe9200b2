/*
 * A JTree that scrolls its enclosing scroll pane while a drag hovers near the visible edges. The
 * scroll pane must be supplied with setScrollPane. getAutoscrollInsets then reports the edge bands
 * where a drag triggers scrolling, and autoscroll moves the viewport one step toward the edge that
 * was hit.
 */
package ds.util.tree;

import java.awt.Insets;
import java.awt.Point;
import java.awt.dnd.Autoscroll;

import javax.swing.JScrollPane;
import javax.swing.JTree;

public class AutoscrollTree
    extends JTree implements Autoscroll
{
  private static final Insets NO_INSETS = new Insets(0, 0, 0, 0);
  private JScrollPane scrollPane;
  private int autoscrollMargin = 20;
  private int scrollStep = 10;

  public final void setScrollPane(JScrollPane scrollPane) {
    this.scrollPane = scrollPane;
  }

  public AutoscrollTree() {
    super();
  }

  public Insets getAutoscrollInsets() {
    // Without a scroll pane no band is reported, so no autoscrolling is triggered.
    if (scrollPane == null) return NO_INSETS;
    int top, bottom, left, right;
    left = (int) scrollPane.getViewport().getViewPosition().getX();
    top = (int) scrollPane.getViewport().getViewPosition().getY();
    right = left + scrollPane.getViewport().getWidth();
    bottom = top + scrollPane.getViewport().getHeight();
    Insets insets = new Insets(0, 0, 0, 0);
    // Insets are in tree coordinates, so each band reaches from the tree edge to autoscrollMargin
    // inside the visible edge, and only where more tree lies beyond. Example: view at x 50, width
    // 200, tree width 400 gives left 50+20=70 and right 400-250+20=170.
    if (left > 0)
      insets.left = left + autoscrollMargin;
    if (right < this.getWidth())
      insets.right = this.getWidth() - right + autoscrollMargin;
    if (top > 0)
      insets.top = top + autoscrollMargin;
    if (bottom < this.getHeight())
      insets.bottom = this.getHeight() - bottom + autoscrollMargin;
    return insets;
  }

  /**
   * Requires setScrollPane first, since scrollPane is used here without a check. Edges are tested
   * left, right, up, down, and only the first hit moves the view, by scrollStep pixels, clamped so
   * the view stays within the tree.
   */
  public void autoscroll(Point location) {
    int top, bottom, left, right;
    left = (int) scrollPane.getViewport().getViewPosition().getX();
    top = (int) scrollPane.getViewport().getViewPosition().getY();
    int height = scrollPane.getViewport().getHeight();
    int width = scrollPane.getViewport().getWidth();
    right = left + width;
    bottom = top + height;
    Point newPos = scrollPane.getViewport().getViewPosition();
    if (location.x < left + autoscrollMargin) {
      //left
      newPos.x -= scrollStep;
      if (newPos.x < 0)
        newPos.x = 0;
      scrollPane.getViewport().setViewPosition(newPos);
      return;
    }
    if (location.x > right - autoscrollMargin) {
      //scroll right
      newPos.x += scrollStep;
      if (newPos.x > this.getWidth() - width)
        newPos.x = this.getWidth() - width;
      scrollPane.getViewport().setViewPosition(newPos);
      return;
    }
    if (location.y < top + autoscrollMargin) {
      //up
      newPos.y -= scrollStep;
      if (newPos.y < 0)
        newPos.y = 0;
      scrollPane.getViewport().setViewPosition(newPos);
      return;
    }
    if (location.y > bottom - autoscrollMargin) {
      //down
      newPos.y += scrollStep;
      if (newPos.y > this.getHeight() - height)
        newPos.y = this.getHeight() - height;
      scrollPane.getViewport().setViewPosition(newPos);
      return;
    }
  }
}
