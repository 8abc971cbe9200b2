package app.user.dialogs.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.AbstractButton;
import javax.swing.JFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ds.api.abstractapi.ApiManager;
import ds.api.abstractapi.RequestFlags;
import ds.api.abstractapi.SocketConnection;
import ds.errmsg.Messages;
import standin.StandInService;
import standin.Store;

/**
 * The schedule calendar against the stand-in service: a run the service plans this week shows
 * in the hour it starts, as a count or as its schedule's name; a backup set on a schedule runs
 * every day of the week shown, this week and the next and back.
 */
public class ScheduleCalendarDialogStandInTest
{
    private StandInService service;
    private ApiManager api;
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
        File seed = File.createTempFile("standin-seed", ".ini");
        seed.deleteOnExit();
        try (Writer w = new FileWriter(seed)) {
            w.write("[ScheduleRequest]\nid=3\nname=Nightly\n");
            w.write("[BackupListRequest]\ncreatedTicks=1001\nowner=Documents\nscore=3\n");
            w.write("[SessionRecord2]\ntype=1\nfullName=Projects\nscore=3\npenalty=7\nbirthDate="
                    + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(run.getTime()) + "\n");
        }
        Store store = Store.load(null);
        store.seed(seed);
        service = new StandInService(store);
        service.start(0);
        api = RequestFlags.create(SocketConnection.open("127.0.0.1", service.getPort()));
    }

    @After
    public void stop() throws Exception
    {
        api.stop();
        service.stop();
    }

    @Test
    public void theWeeksRunShowsInItsHour() throws Exception
    {
        JFrame owner = new JFrame();
        ScheduleCalendarDialog dialog = new ScheduleCalendarDialog(owner, true, api);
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
    }

    static AbstractButton button(java.awt.Container c, String text)
    {
        for (java.awt.Component k : c.getComponents()) {
            if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText())) {
                return (AbstractButton) k;
            }
            AbstractButton b = k instanceof java.awt.Container ? button((java.awt.Container) k, text) : null;
            if (b != null) {
                return b;
            }
        }
        return null;
    }
}
