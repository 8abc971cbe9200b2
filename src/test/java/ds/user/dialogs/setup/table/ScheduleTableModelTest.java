package ds.user.dialogs.setup.table;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

import app.userapi.TimeSpan;

/**
 * The bandwidth throttle schedule table: its entries in the order of the locale's week.
 */
public class ScheduleTableModelTest
{
    private static TimeSpan span(long startTime)
    {
        TimeSpan ts = new TimeSpan();
        ts.startTime = startTime;
        ts.endTime = startTime + 60;
        return ts;
    }

    @Test
    public void sundaySortsLastInAWeekThatStartsOnMonday() throws Exception
    {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            ScheduleTableModel model = new ScheduleTableModel();
            ArrayList rows = new ArrayList();
            // Sunday 10:00, Monday 09:00 and Tuesday 08:00, as minutes from Sunday 00:00
            rows.add(span(600));
            rows.add(span(1980));
            rows.add(span(3360));
            model.setRows(rows);
            List<Long> starts = new ArrayList<>();
            for (Object o : model.getRows()) {
                starts.add(((TimeSpan) o).startTime);
            }
            assertEquals(List.of(1980L, 3360L, 600L), starts);
        }
        finally {
            Locale.setDefault(locale);
        }
    }
}
