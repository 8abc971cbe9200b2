package widgets.beans;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class CalendarPanelTest
{
    /** Next month from 31 January gives the last day of February, not a day of March. */
    @Test
    public void nextMonthFromThe31stKeepsTheShownMonth() throws Exception
    {
        Calendar[] got = new Calendar[1];
        SwingUtilities.invokeAndWait(() -> {
            CalendarPanel panel = new CalendarPanel();
            // as DateSelectionDialog.setDate does
            panel.setYear(2024);
            panel.setMonth(Calendar.JANUARY);
            panel.setDate(new GregorianCalendar(2024, Calendar.JANUARY, 31).getTime());
            CalendarPanel.access$400(panel, null);
            got[0] = Calendar.getInstance();
            got[0].setTime(panel.getDate());
        });
        assertEquals(Calendar.FEBRUARY, got[0].get(Calendar.MONTH));
        assertEquals(29, got[0].get(Calendar.DATE));
    }

    /** The year spinner shows a whole year, with no decimal places. */
    @Test
    public void yearSpinnerShowsTheYearWithoutDecimals() throws Exception
    {
        String[] got = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            CalendarPanel panel = new CalendarPanel();
            panel.setYear(2024);
            got[0] = panel.yearSpinner.getText();
        });
        assertEquals("2024", got[0]);
    }
}
