/*
 * Draws each series value as a bar from the zero line. Every data index owns a slot one interval
 * wide, and the bars of all series stand side by side within that slot. Entering, moving over or
 * clicking the chart hit-tests the bar under the cursor and shows the point's formatted label in
 * the shared tooltip. paintData and selectBar each compute the same bar layout on their own, so a
 * change to the widths or paddings in one must be made in the other, or the tooltips will no
 * longer line up with the drawn bars.
 */
package ds.chart;

import ds.chart.base.DataPoint;
import ds.chart.base.RangeChart;
import ds.chart.base.Series;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * BarChart реализует функциональность диаграммы, отображающей значения серий в виде столбиков
 */
public final class BarChart extends RangeChart implements MouseListener, MouseMotionListener
{
	public BarChart()
	{
		super();
		setToolTipText(null);
		addMouseListener(this);
		addMouseMotionListener(this);
	}
	
    @Override
	public final void paintData(Graphics2D g)
	{
		if ((BarChart.this).series.size() == 0)
			return;
		// Finds the longest series length, which later caps the last index painted.
		int i = 0;
		for (int j = 0; j < (BarChart.this).series.size(); j++)
		{
			Series s = getSeries(j);
			if (i < s.points.size())
				i = s.points.size();
		}

		// For example, with interval 50 and two series the width is (50-2)/2=24, capped to 20, and
		// the padding is (50-40-2)/3=2. Because that padding is below 5, the width drops to 19 and
		// the padding is recomputed as (50-38-2)/3=3.
		int barPadding = 2;
		int barWidth = ((BarChart.this).interval - barPadding) / (BarChart.this).series.size();
		if (barWidth > 20)
			barWidth = 20;
		int seriesPadding = ((BarChart.this).interval - (BarChart.this).series.size() * barWidth - barPadding) / ((BarChart.this).series.size() + 1);
		if (seriesPadding < 0)
			seriesPadding = 0;
		if ((seriesPadding < 5) && (barWidth > 10))
		{
			barWidth--;
			seriesPadding = ((BarChart.this).interval - (BarChart.this).series.size() * barWidth - barPadding) / ((BarChart.this).series.size() + 1);
			if (seriesPadding < 0)
				seriesPadding = 0;
		}

		Rectangle clip = g.getClipBounds();
		// Paints only the indexes under the clip rectangle, widened by one on each side so that
		// partly visible slots are still drawn.
		int lo = pixelToIndex((int)clip.getX()) - 1;
		int hi = pixelToIndex((int)(clip.getX() + clip.getWidth())) + 1;
		if (lo <= 0)
			lo = 0;
		if (hi > i)
			hi = i;

		// Bars span from the pixel of value 0 to the pixel of the point's value. A negative value
		// gives a negative height, which is flipped so the rectangle gets a positive size.
		int y0 = valueToY(0.0D);
		for (int k = lo; k < hi; k++)
			for (int m = 0; m < (BarChart.this).series.size(); m++)
			{
				Series s = getSeries(m);
				if (k < s.points.size())
				{
					DataPoint p = s.getPoint(k);

					g.setPaint(s.color);
					g.setColor(s.lineColor);

					int x = indexToPixel(k);
					int y = valueToY(p.value);
					// Moves from the index pixel back half an interval to the left edge of the
					// slot. Bar m then sits after m bar-plus-padding steps and one leading
					// padding.
					x -= (BarChart.this).interval / 2;
					int h = y0 - y;
					if (h < 0)
					{
						y += h;
						h = -h;
					}
					g.fillRect(x + 1 + m * (barWidth + seriesPadding) + seriesPadding, y, barWidth, h);
					g.drawRect(x + 1 + m * (barWidth + seriesPadding) + seriesPadding, y, barWidth, h);

					if (s == (BarChart.this).selectedSeries)
					{
						g.setColor(Color.blue);

						// The selection mark is a star of four lines, at least 10 pixels across,
						// centred half a mark above the bar's top edge.
						int marker_size = barWidth / 2;
						if (marker_size < 10)
							marker_size = 10;
						int mx = x + 1 + m * (barWidth + seriesPadding) + seriesPadding + barWidth / 2;
						int my = y - marker_size / 2;
						int d = (marker_size * 2) / 5;

						g.drawLine(mx - marker_size / 2, my, mx + marker_size / 2, my);
						g.drawLine(mx, my + marker_size / 2, mx, my - marker_size / 2);
						g.drawLine(mx - d, my - d, mx + d, my + d);
						g.drawLine(mx - d, my + d, mx + d, my - d);
					}
				}
			}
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
		selectBar(e);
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
		selectBar(e);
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
		selectBar(e);
	}

	/**
	 * Rebuilds the paint layout to find which series' bar lies under the cursor. A column past the
	 * last series returns without touching the tooltip, while a gap between bars or a pixel above
	 * or below a bar hides it.
	 */
	private void selectBar(MouseEvent e)
	{
		if ((BarChart.this).series.size() == 0)
			return;
		int index = pixelToIndex(e.getX());
		int barPadding = 2;
		int barWidth = ((BarChart.this).interval - barPadding) / (BarChart.this).series.size();
		if (barWidth > 20)
			barWidth = 20;
		int seriesPadding = ((BarChart.this).interval - (BarChart.this).series.size() * barWidth - barPadding) / ((BarChart.this).series.size() + 1);
		if (seriesPadding < 0)
			seriesPadding = 0;
		if ((seriesPadding < 5) && (barWidth > 10))
		{
			barWidth--;
			seriesPadding = ((BarChart.this).interval - (BarChart.this).series.size() * barWidth - barPadding) / ((BarChart.this).series.size() + 1);
			if (seriesPadding < 0)
				seriesPadding = 0;
		}

		int x0 = indexToPixel(index) - (BarChart.this).interval / 2 + 1;
		// Integer division gives the series column. For example, with padding 3 and width 19, an
		// offset of 45 falls in column 2.
		int i = (e.getX() - x0) / (barWidth + seriesPadding);
		if (i >= (BarChart.this).series.size())
			return;
		int l = x0 + seriesPadding + i * (barWidth + seriesPadding) + 1;
		int r = l + barWidth;
		if ((e.getX() > r) || (e.getX() < l))
		{
			hideTooltip();
			return;
		}

		Series s = getSeries(i);
		if ((s.points.size() <= index) || (index < 0))
		{
			hideTooltip();
			return;
		}

		int y0 = valueToY(0.0D);
		int y = valueToY(s.getPoint(index).value);
		// Orders the two y values so the vertical test covers the bar whether its value is above
		// or below zero.
		if (y0 > y)
		{
			int tmp = y;
			y = y0;
			y0 = tmp;
		}
		if ((e.getY() > y) || (e.getY() < y0))
		{
			hideTooltip();
			return;
		}

		String label = s.labelFormatter.formatValue(s.getPoint(index));
		(BarChart.this).tooltip.setText(label);
		(BarChart.this).tooltip.setBackground(s.lineColor);
		(BarChart.this).tooltip.setComponent(this);
		// Anchors the tooltip at the bar's horizontal centre and at the value end of the bar.
		showTooltip((r + l) / 2, valueToY(s.getPoint(index).value));
	}
}
