package app.user.dialogs.schedule;

import static ds.user.StandInWindow.button;
import static ds.user.StandInWindow.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ds.errmsg.Messages;
import ds.user.StandInWindow;

/**
 * The schedule calendar against the stand-in service: a run the service plans this week shows
 * in the hour it starts, as a count or as its schedule's name; a backup set on a schedule runs
 * every day of the week shown, this week and the next and back.
 */
public class ScheduleCalendarDialogStandInTest
{
    private StandInWindow standIn;
    private Calendar run;

    @Before
    public void start() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        // A run at 10:00 on the first day of this week.
        run = new GregorianCalendar();
        while (run.get(Calendar.DAY_OF_WEEK) != run.getFirstDayOfWeek()) {
            run.add(Calendar.DAY_OF_MONTH, -1);
        }
        run.set(Calendar.HOUR_OF_DAY, 10);
        run.set(Calendar.MINUTE, 0);
        standIn = StandInWindow.connect("[ScheduleRequest]\nid=3\nname=Nightly\n"
                + "[BackupListRequest]\ncreatedTicks=1001\nowner=Documents\nscore=3\n"
                + "[SessionRecord2]\ntype=1\nfullName=Projects\nscore=3\npenalty=7\nbirthDate="
                + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(run.getTime()) + "\n");
    }

    @After
    public void stop() throws Exception
    {
        standIn.stop();
    }

    @Test
    public void theWeeksRunShowsInItsHour() throws Exception
    {
        onEdt(() -> {
            JFrame owner = new JFrame();
            ScheduleCalendarDialog dialog = new ScheduleCalendarDialog(owner, true, standIn.api);
            // The seeded run and the set's seven planned runs at 22:00.
            assertEquals(8, dialog.tableModel.getAllRuns().length);
            assertEquals("1", dialog.tableModel.getValueAt(10, 1));
            assertEquals("", dialog.tableModel.getValueAt(11, 1));
            assertEquals("1", dialog.tableModel.getValueAt(22, 7));
            dialog.modeCombo.setSelectedIndex(1);
            assertEquals("Nightly", dialog.tableModel.getValueAt(10, 1));

            java.util.Date week = dialog.weekPicker.getDate();
            button(dialog.getContentPane(), ">").doClick();
            assertTrue(dialog.weekPicker.getDate().after(week));
            assertEquals(7, dialog.tableModel.getAllRuns().length);
            assertEquals("Nightly", dialog.tableModel.getValueAt(22, 1));
            assertEquals("", dialog.tableModel.getValueAt(10, 1));
            button(dialog.getContentPane(), "<").doClick();
            assertEquals(week, dialog.weekPicker.getDate());
            assertEquals(8, dialog.tableModel.getAllRuns().length);
            owner.dispose();
        });
    }
}
