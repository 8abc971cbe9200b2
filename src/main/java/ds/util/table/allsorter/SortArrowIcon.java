/*
 * Paints a filled black triangle centred in its padded area, pointing up when direction is 1 and
 * down when it is 2; any other direction paints nothing. SortHeaderRenderer sets direction and
 * padding and shows this component beside the header text.
 */
package ds.util.table.allsorter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.RenderingHints;

import javax.swing.JComponent;

public final class SortArrowIcon extends JComponent
{
  // 1 draws an upward triangle, 2 a downward one.
  int direction = 1;
  /**
   * Space kept free on each side; the triangle fits in what remains.
   */
  Insets padding = new Insets(2, 2, 2, 2);

  @Override
  public final void paintComponent(Graphics graphics)
  {
    super.paintComponent(graphics);
    if (this.direction == 1)
    {
      SortArrowIcon icon = this;

      Graphics2D g2 = (Graphics2D)graphics;
      int[] xPoints = new int[4];
      int[] yPoints = new int[4];
      int size;
      // The triangle's side is the smaller of the inner width and height, so it stays inside a
      // non-square area. Example: 16x16 with padding 3 leaves 10x10, so size is 10 and half is 5.
      if ((size = icon.getWidth() - icon.padding.left - icon.padding.right) > icon.getHeight() - icon.padding.top - icon.padding.bottom)
      {
        size = icon.getHeight() - icon.padding.top - icon.padding.bottom;
      }
      // Continuing the example, the centre is (8, 8), giving points (8,3), (3,13) and (13,13) for
      // the upward triangle.
      int centerX = (icon.getWidth() - icon.padding.left - icon.padding.right) / 2 + icon.padding.left;
      int centerY = (icon.getHeight() - icon.padding.top - icon.padding.bottom) / 2 + icon.padding.top;
      int half = size / 2;
      xPoints[0] = centerX;
      yPoints[0] = (centerY - half);
      xPoints[1] = (centerX - half);
      yPoints[1] = (centerY + half);
      xPoints[2] = (centerX + half);
      yPoints[2] = (centerY + half);
      // The fourth point repeats the first to close the outline.
      xPoints[3] = xPoints[0];
      yPoints[3] = yPoints[0];
      g2.setColor(Color.black);
      g2.setPaint(Color.black);
      // Antialiasing is on only for this fill and the previous hint is restored, since the same
      // Graphics object goes on to other painting.
      Object oldHint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      Polygon polygon = new Polygon(xPoints, yPoints, 4);
      g2.fillPolygon(polygon);
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHint);
    }
    // Mirror of the upward case: apex at the bottom, base along the top.
    if (this.direction == 2)
    {
      SortArrowIcon icon = this;
      Graphics2D g2 = (Graphics2D)graphics;
      int[] xPoints = new int[4];
      int[] yPoints = new int[4];
      int size;
      if ((size = icon.getWidth() - icon.padding.left - icon.padding.right) > icon.getHeight() - icon.padding.top - icon.padding.bottom)
      {
        size = icon.getHeight() - icon.padding.top - icon.padding.bottom;
      }
      int centerX = (icon.getWidth() - icon.padding.left - icon.padding.right) / 2 + icon.padding.left;
      int centerY = (icon.getHeight() - icon.padding.top - icon.padding.bottom) / 2 + icon.padding.top;
      int half = size / 2;
      xPoints[0] = centerX;
      yPoints[0] = (centerY + half);
      xPoints[1] = (centerX + half);
      yPoints[1] = (centerY - half);
      xPoints[2] = (centerX - half);
      yPoints[2] = (centerY - half);
      xPoints[3] = xPoints[0];
      yPoints[3] = yPoints[0];
      g2.setColor(Color.black);
      g2.setPaint(Color.black);
      Object oldHint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      Polygon polygon = new Polygon(xPoints, yPoints, 4);
      g2.fillPolygon(polygon);
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHint);
    }
  }

  /**
   * Default 20x20; the header renderer overrides it with 16x16.
   */
  public SortArrowIcon()
  {
    setPreferredSize(new Dimension(20, 20));
    setSize(getPreferredSize());
  }
}
