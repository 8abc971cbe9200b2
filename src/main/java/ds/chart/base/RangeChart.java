package ds.chart.base;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;

/**
 * A chart of series over an index axis: each index takes {@code interval} pixels after the left
 * margin, values run up from the bottom gap. Subclasses paint the data; this class draws the grid
 * and the index labels, gives the value scale as a row header and shows the point tooltip.
 */
public abstract class RangeChart extends JComponent
{
	protected List series = new ArrayList();
	protected Series selectedSeries;
	protected ChartTooltip tooltip = new ChartTooltip();
	protected int interval = 50;

	private int leftMargin;
	private int bottomMargin = 40;
	private long origin;
	private boolean hasMinBound;
	private long minBound;
	private LabelFormatter formatter;
	private Popup popup;
	private JComponent rowHeader;

	private static final int TOP = 10;
	private static final int STEPS = 5;

	public abstract void paintData(Graphics2D g);

	public void addSeries(Series s)
	{
		series.add(s);
		revalidate();
		repaint();
	}

	public void removeSeries(Series s)
	{
		series.remove(s);
		if (selectedSeries == s)
			selectedSeries = null;
		revalidate();
		repaint();
	}

	public Series getSeries(int index)
	{
		return (Series) series.get(index);
	}

	public int getSeriesCount()
	{
		return series.size();
	}

	/** Marks the series as selected: it is drawn above the others. */
	public void bringToFront(Series s)
	{
		selectedSeries = s;
		repaint();
	}

	/** The index axis value of index 0, handed to the formatter with the index added. */
	public void setOrigin(long origin)
	{
		this.origin = origin;
		repaint();
	}

	/** Height below the plot, where the index labels are drawn. */
	public void setBottomMargin(int bottomMargin)
	{
		this.bottomMargin = bottomMargin;
		repaint();
	}

	public void setLeftMargin(int leftMargin)
	{
		this.leftMargin = leftMargin;
		revalidate();
		repaint();
	}

	/** Pixels per index. */
	public void setInterval(int interval)
	{
		this.interval = interval;
		revalidate();
		repaint();
	}

	/** Formats the index axis labels. */
	public void setFormatter(LabelFormatter formatter)
	{
		this.formatter = formatter;
		repaint();
	}

	public LabelFormatter getFormatter()
	{
		return formatter;
	}

	/** The value axis starts at {@code min} at most, whatever the data. */
	public void clearMinBound(long min)
	{
		hasMinBound = true;
		minBound = min;
		repaint();
	}

	private int getPointCount()
	{
		int n = 0;
		for (int i = 0; i < series.size(); i++)
			n = Math.max(n, getSeries(i).points.size());
		return n;
	}

	public double getMinimum()
	{
		double min = hasMinBound ? minBound : Double.MAX_VALUE;
		for (int i = 0; i < series.size(); i++)
		{
			Series s = getSeries(i);
			for (int j = 0; j < s.points.size(); j++)
				min = Math.min(min, s.getPoint(j).value);
		}
		return min == Double.MAX_VALUE ? 0.0D : Math.min(min, 0.0D);
	}

	public double getMaximum()
	{
		double max = 0.0D;
		for (int i = 0; i < series.size(); i++)
		{
			Series s = getSeries(i);
			for (int j = 0; j < s.points.size(); j++)
				max = Math.max(max, s.getPoint(j).value);
		}
		double min = getMinimum();
		return max > min ? max : min + 1.0D;
	}

	/** Centre pixel of an index. */
	public int indexToPixel(int index)
	{
		return leftMargin + index * interval + interval / 2;
	}

	public int pixelToIndex(int x)
	{
		return Math.floorDiv(x - leftMargin, interval);
	}

	private int plotBottom()
	{
		return Math.max(TOP + 1, getHeight() - bottomMargin);
	}

	public int valueToY(double value)
	{
		double min = getMinimum();
		double max = getMaximum();
		int bottom = plotBottom();
		return bottom - (int) Math.round((value - min) * (bottom - TOP) / (max - min));
	}

	@Override
	public Dimension getPreferredSize()
	{
		if (isPreferredSizeSet())
			return super.getPreferredSize();
		return new Dimension(leftMargin + (getPointCount() + 1) * interval, 300);
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(getBackground() != null ? getBackground() : Color.white);
		g2.fillRect(0, 0, getWidth(), getHeight());
		double min = getMinimum();
		double max = getMaximum();
		g2.setColor(Color.lightGray);
		for (int i = 0; i <= STEPS; i++)
		{
			int y = valueToY(min + (max - min) * i / STEPS);
			g2.drawLine(leftMargin, y, getWidth(), y);
		}
		g2.setColor(getForeground());
		g2.drawLine(leftMargin, plotBottom(), getWidth(), plotBottom());
		if (formatter != null)
		{
			FontMetrics fm = g2.getFontMetrics();
			int n = getPointCount();
			for (int i = 0; i < n; i++)
			{
				String label = formatter.formatValue(origin + i);
				g2.drawString(label, indexToPixel(i) - fm.stringWidth(label) / 2, plotBottom() + fm.getAscent() + 4);
			}
		}
		paintData(g2);
	}

	/** Shows the tooltip, already filled by the caller, centred above (x, y). */
	public void showTooltip(int x, int y)
	{
		hideTooltip();
		if (!isShowing())
			return;
		Dimension size = tooltip.getPreferredSize();
		Point p = new Point(x - size.width / 2, y - size.height - 6);
		SwingUtilities.convertPointToScreen(p, this);
		popup = PopupFactory.getSharedInstance().getPopup(this, tooltip, p.x, p.y);
		popup.show();
	}

	public void hideTooltip()
	{
		if (popup != null)
		{
			popup.hide();
			popup = null;
		}
	}

	/** The value scale, for the row header of the scroll pane the chart sits in. */
	public JComponent getRowHeader()
	{
		if (rowHeader == null)
			rowHeader = new JComponent()
			{
				@Override
				public Dimension getPreferredSize()
				{
					return new Dimension(60, RangeChart.this.getPreferredSize().height);
				}

				@Override
				protected void paintComponent(Graphics g)
				{
					NumberFormat nf = NumberFormat.getNumberInstance();
					FontMetrics fm = g.getFontMetrics();
					double min = getMinimum();
					double max = getMaximum();
					g.setColor(RangeChart.this.getForeground());
					for (int i = 0; i <= STEPS; i++)
					{
						double v = min + (max - min) * i / STEPS;
						String label = nf.format(v);
						g.drawString(label, getWidth() - fm.stringWidth(label) - 4, valueToY(v) + fm.getAscent() / 2);
					}
				}
			};
		return rowHeader;
	}
}
