package ds.beans.CalendarBean;

import java.util.Calendar;

import javax.swing.JFrame;

/**
 *  A JYearChooser is a bean for choosing a year.
 *  It is a JSpinField limited to the years of the calendar.
 */
public class JYearChooser extends JSpinField
{
	private JDayChooser dayChooser;
	private int year;
	
	/**
	 * Creates a new YearChooser.
	 */
	public JYearChooser()
	{
		super();
	    Calendar _calendar = Calendar.getInstance();
		dayChooser = null;
		// The scroll bar range must be widened alongside minimum and maximum, or setValue below
		// would clamp the bar to the 0..100 range set by the superclass.
		super.minimum = _calendar.getMinimum(Calendar.YEAR);
		scrollBar.setMinimum(minimum);
		super.maximum = _calendar.getMaximum(Calendar.YEAR);
		scrollBar.setMaximum(maximum);
		super.setValue(_calendar.get(Calendar.YEAR));
	}
	
	/**
	 * Keeps year in step with every change and forwards it to the linked day chooser. year is
	 * stored before clamping, so it can differ from value when the input is out of range.
	 */
	protected final void applyValue(int value, boolean setTextBox, boolean setScollBar)
	{
		int oldYear = year;
		year = value;

		super.applyValue(value, setTextBox, setScollBar);

		if (dayChooser != null)
			dayChooser.setYear(value);

		firePropertyChange("year", oldYear, year);
	}
	
	public final void setYear(int y){ super.setValue(y);}
	
	/**
	 * Links this JYearChooser to a JDayChooser.
	 * @param _dayChooser
	 */
	public final void setDayChooser(JDayChooser _dayChooser)
	{
		dayChooser = _dayChooser;
	}
	
	public static void main(String[] args)
	{
		JFrame fr = new JFrame("JYearChooser");
		fr.getContentPane().add(new JYearChooser());

		fr.pack();
		fr.setVisible(true);
	}
}
