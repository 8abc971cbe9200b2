package ds.chart.base;

/**
 * One value of a chart series, with the record it was taken from (read back by the labels).
 */
public class DataPoint
{
	public double value;
	public Object userObject;

	public DataPoint(double value)
	{
		this(value, null);
	}

	public DataPoint(double value, Object userObject)
	{
		this.value = value;
		this.userObject = userObject;
	}
}
