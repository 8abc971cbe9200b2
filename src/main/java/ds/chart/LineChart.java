/*
 * Plots each series as 10-pixel circular markers at its index positions, joined by segments to the
 * next point. The selected series is drawn after all others so that it stays on top. Entering,
 * moving over or clicking the chart looks for a marker within 5 pixels of the cursor and shows
 * that point's label in the shared tooltip.
 */
package ds.chart;

import ds.chart.base.DataPoint;
import ds.chart.base.RangeChart;
import ds.chart.base.Series;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;

/**
 * LineChart is a RangeChart that draws lines between points in the data series.
 */
public final class LineChart extends RangeChart implements MouseListener, MouseMotionListener
{
  private int strokeWidth = 1;

  public LineChart()
  {
    super();
    setToolTipText(null);
    addMouseListener(this);
    addMouseMotionListener(this);
  }

  /**
   * Draws the visible points of one series and the lines between them.
   */
   private void drawLines(Graphics2D g, Series series) 
  {
    // Holds the series' monitor for the whole pass, so the size checks and the getPoint calls read
    // the same points.
    synchronized (series)
    {
      Rectangle clip = g.getClipBounds();

      // Limits drawing to indexes under the clip, widened by one on each side so that segments
      // entering the visible area from off-screen points are still drawn.
      int lo = pixelToIndex((int)clip.getX()) - 1;
      int hi = pixelToIndex((int)(clip.getX() + clip.getWidth())) + 1;

      if (lo <= 0)
        lo = 0;
      if (hi > series.points.size())
        hi = series.points.size();

      g.setStroke(new BasicStroke(strokeWidth));

      for (int j = lo; j < hi; j++)
      {
        DataPoint p = series.getPoint(j);
        
        int x1 = indexToPixel(j);

        int y1 = valueToY(p.value);

        // Every point except the last draws the segment to its successor. The segment is drawn
        // before the marker, so the marker covers the line's end.
        if (j < series.points.size() - 1)
        {
          int x0 = indexToPixel(j + 1);
          int y0 = valueToY(series.getPoint(j + 1).value);

          g.setColor(series.color);

          g.draw(new Line2D.Float(x0, y0, x1, y1));
        }

        g.setColor(series.lineColor);

        // The marker is centred on the point with radius 5. It is filled in lineColor and outlined
        // in color.
        Ellipse2D e = new Ellipse2D.Double(x1 - 5, y1 - 5, 10, 10);
        g.fill(e);
        g.setColor(series.color);
        g.draw(e);
      }
    }
  }

  /**
   * @see ds.chart.base.RangeChart#paintData(Graphics2D)
   */
  @Override
  public final void paintData(Graphics2D g)
  {
    getMinimum();
    getMaximum();

    // Holds back the selected series so it is painted last, over the others.
    Series percentSeries = null;
    for (int i = 0; i < series.size(); i++)
    {
      Series s = getSeries(i);

      if (s == selectedSeries)
      {
        percentSeries = s;
        continue;
      }

      drawLines(g, s);
    }

    if (percentSeries != null)
      drawLines(g, percentSeries);
  }

  /**
   * @see MouseMotionListener#mouseDragged(MouseEvent)
   */
  @Override
  public final void mouseDragged(MouseEvent e)
  {
  }

  /**
   * @see MouseListener#mouseEntered(MouseEvent)
   */
  @Override
  public final void mouseEntered(MouseEvent e)
  {
    selectPoint(e);
  }

  /**
   * @see MouseListener#mouseExited(MouseEvent)
   */
  @Override
  public final void mouseExited(MouseEvent e)
  {
  }

  /**
   * @see MouseListener#mouseClicked(MouseEvent)
   */
  @Override
  public final void mouseClicked(MouseEvent e)
  {
    selectPoint(e);
  }

  /**
   * @see MouseListener#mousePressed(MouseEvent)
   */
  @Override
  public final void mousePressed(MouseEvent e)
  {
  }

  /**
   * @see MouseListener#mouseReleased(MouseEvent)
   */
  @Override
  public final void mouseReleased(MouseEvent e)
  {
  }

  /**
   * @see MouseMotionListener#mouseMoved(MouseEvent)
   */
  @Override
  public final void mouseMoved(MouseEvent e)
  {
    selectPoint(e);
  }

  private void selectPoint(MouseEvent e)
  {
    // The horizontal tolerance of plus or minus 5 pixels matches the marker radius.
    int lo = e.getX() - 5;
    int hi = e.getX() + 5;

    int index = pixelToIndex(e.getX());

    if (index < 0)
    {
      hideTooltip();
      return;
    }

    int x = indexToPixel(index);

    if ((x < lo) || (x > hi))
    {
      hideTooltip();
      return;
    }

    // Searching from the last series down favours later series when markers overlap.
    for (int i = series.size() - 1; i >= 0; i--)
    {
      Series s = getSeries(i);

      if (s.points.size() <= index)
        continue;

      int y = valueToY(s.getPoint(index).value);
      
          // Reuses lo and hi as the vertical tolerance window around this series' point.
          hi = y + 5;
      lo = y - 5;
        
      if ((e.getY() > hi) || (e.getY() < lo))
        continue;

      String label = s.labelFormatter.formatValue(s.getPoint(index));

      tooltip.setText(label);
      tooltip.setBackground(s.lineColor);
      tooltip.setComponent(this);

      showTooltip(x, y);
      return;
    }

    hideTooltip();
  }
}
