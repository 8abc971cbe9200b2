package ds.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;

import org.junit.Test;

public class DateCellTest
{
    @Test
    public void sortsByTimeNotByText()
    {
        SimpleDateFormat format = new SimpleDateFormat("d");
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        // 9 and 10 January show as "9" and "10": as text "10" sorts first.
        DateCell ninth = new DateCell(8L * 86400000L, format);
        DateCell tenth = new DateCell(9L * 86400000L, format);
        assertTrue(ninth.compareTo(tenth) < 0);
        assertTrue(tenth.toString().compareTo(ninth.toString()) < 0);
    }

    @Test
    public void showsTimeInItsFormat()
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        assertEquals("1970-01-02 01:00", new DateCell(25L * 3600000L, format).toString());
    }
}
