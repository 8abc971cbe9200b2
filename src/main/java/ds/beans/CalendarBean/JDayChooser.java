package ds.beans.CalendarBean;

import java.util.Calendar;

import javax.swing.JPanel;

/**
 *  A JDayChooser is a bean for choosing a day. A JYearChooser linked to it
 *  keeps its year in step.
 */
public class JDayChooser extends JPanel
{
	private Calendar calendar = Calendar.getInstance();

	/**
	 * Sets the year shown; the day and month are kept.
	 */
	public void setYear(int year)
	{
		int oldYear = calendar.get(Calendar.YEAR);
		calendar.set(Calendar.YEAR, year);
		firePropertyChange("year", oldYear, year);
	}
}
