package app.user.dialogs.logs.dialog;

import static ds.user.StandInWindow.button;
import static ds.user.StandInWindow.onEdt;
import static ds.user.StandInWindow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.GregorianCalendar;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.userapi.DetailRecord2;
import ds.errmsg.Messages;
import ds.user.StandInWindow;

/**
 * The activity log against the stand-in service: Find lists the activities the service keeps
 * for the period chosen, selecting one enables its detailed log and event log, and each opens for the row.
 */
public class ActivityLogDialogStandInTest
{
    private StandInWindow standIn;

    @Before
    public void start() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        standIn = StandInWindow.connect("[SessionRecord2]\ntype=1\nbirthDate=2024-03-01 22:00\nfullName=Projects\n"
                + "joinDate=2024-03-01 22:00\nleaveDate=2024-03-01 22:10\n"
                + "[SessionRecord2]\ntype=1\nbirthDate=2024-05-01 22:00\nfullName=Mail\njoinDate=2024-05-01 22:00\nleaveDate=2024-05-01 22:10\n"
                + "[DetailRecord2]\ncreatedAt=2024-03-01 22:05\ntitle=Backup started\n"
                + "[DetailRecord2]\ncreatedAt=2024-05-01 22:05\ntitle=Mail backup started\n");
    }

    @After
    public void stop() throws Exception
    {
        standIn.stop();
    }

    @Test
    public void findListsTheActivities() throws Exception
    {
        JFrame owner = new JFrame();
        ActivityLogDialog dialog = onEdt(() -> new ActivityLogDialog(owner, true, standIn.api));
        onEdt(() -> {
            assertTrue(!dialog.detailsButton.isEnabled());
            // the period of March 2024: the activity of May is not listed
            dialog.fromDatePicker.setDate(new GregorianCalendar(2024, 2, 1).getTime());
            dialog.toDatePicker.setDate(new GregorianCalendar(2024, 2, 31).getTime());
            dialog.findButton.doClick();
            assertEquals(1, dialog.tableModel.getRowCount());
            assertEquals("Projects", dialog.tableModel.getValueAt(0, 1));
            assertEquals("Backup", dialog.tableModel.getValueAt(0, 2));
            dialog.logTable.setRowSelectionInterval(0, 0);
            assertTrue(dialog.detailsButton.isEnabled());
            assertTrue(dialog.eventLogButton.isEnabled());
        });

        // Details and Event log open centred on the activity log, which must be showing.
        SwingUtilities.invokeLater(() -> dialog.setVisible(true));
        waitFor(() -> dialog.isShowing());
        Window[] shown = new Window[1];
        closeWhenShown(DetailedLogDialog.class, shown);
        onEdt(() -> dialog.detailsButton.doClick());
        assertTrue(shown[0] instanceof DetailedLogDialog);
        closeWhenShown(EventLogDialog.class, shown);
        onEdt(() -> dialog.eventLogButton.doClick());
        assertTrue(shown[0] instanceof EventLogDialog);
        SwingUtilities.invokeAndWait(() -> {
            dialog.dispose();
            owner.dispose();
        });
    }

    @Test
    public void eventLogListsTheEventsOfThePeriod() throws Exception
    {
        // the event log of the activity of March, as its Event log button opens it
        DetailRecord2 criteria = new DetailRecord2();
        criteria.dueDate = new GregorianCalendar(2024, 2, 1, 22, 0).getTime();
        criteria.closeDate = new GregorianCalendar(2024, 2, 1, 22, 10).getTime();
        criteria.priority = 65535;
        criteria.index = 65535;
        criteria.name = "";
        criteria.timestamp = -1L;
        onEdt(() -> {
            JFrame owner = new JFrame();
            EventLogDialog events = new EventLogDialog(owner, true, standIn.api, criteria);
            events.search();
            assertEquals(1, events.eventLogTableModel.getRowCount());
            assertEquals("Backup started", events.eventLogTableModel.getValueAt(0, 6));
            events.dispose();
            owner.dispose();
        });
    }

    /** Once a window of that class shows, keeps it in shown[0] and presses its Close button. */
    private static void closeWhenShown(final Class type, final Window[] shown)
    {
        shown[0] = null;
        new Thread(() -> {
            for (int i = 0; i < 200 && shown[0] == null; i++) {
                try {
                    Thread.sleep(50);
                    SwingUtilities.invokeAndWait(() -> {
                        for (Window w : Window.getWindows()) {
                            AbstractButton close = w.isShowing() && type.isInstance(w) ? button(w, Messages.getString("button.close")) : null;
                            if (close != null) {
                                shown[0] = w;
                                close.doClick();
                            }
                        }
                    });
                }
                catch (Exception e) {
                    return;
                }
            }
        }).start();
    }
}
