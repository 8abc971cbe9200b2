package ds.chart.base;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * The points of one line or bar series, in index order, with its colours and point labels.
 */
public class Series
{
	public List points = new ArrayList();
	/** Colour of the lines and outlines. */
	public Color color = Color.black;
	/** Colour of the markers and bar fill. */
	public Color lineColor = Color.blue;
	public LabelFormatter labelFormatter;

	public synchronized void addPoint(DataPoint point)
	{
		points.add(point);
	}

	public DataPoint getPoint(int index)
	{
		return (DataPoint) points.get(index);
	}

	public void setLineColor(Color color)
	{
		lineColor = color;
	}
}
