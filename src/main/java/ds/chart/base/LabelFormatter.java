package ds.chart.base;

/**
 * Gives the texts of a chart: the label of one point (the tooltip) and the label of a position on
 * the index axis.
 */
public interface LabelFormatter
{
	String formatValue(DataPoint point);

	String formatValue(long value);
}
