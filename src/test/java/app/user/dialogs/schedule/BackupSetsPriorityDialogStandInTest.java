package app.user.dialogs.schedule;

import static ds.user.StandInWindow.button;
import static ds.user.StandInWindow.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.userapi.Schedule;
import app.userapi.ScheduleRequest;
import ds.errmsg.Messages;
import ds.user.StandInWindow;

/**
 * The backup set priorities of a schedule against the stand-in service (under Xvfb): the dialog
 * lists the sets on that schedule, and the cap on sets saved with Save is the schedule's when the
 * dialog opens again; a set's priority raised moves it down the list, and Save keeps that order.
 */
public class BackupSetsPriorityDialogStandInTest
{
    private StandInWindow standIn;
    private final JFrame owner = new JFrame();

    @Before
    public void start() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        standIn = StandInWindow.connect("[ScheduleRequest]\nid=1\nname=Nightly\n[ScheduleRequest]\nid=2\nname=Weekend\n"
                + "[BackupListRequest]\ncreatedTicks=7\ntitle=HOST\nowner=Documents\nscore=1\n"
                + "[BackupListRequest]\ncreatedTicks=8\ntitle=HOST\nowner=Mail\nscore=2\n"
                + "[BackupListRequest]\ncreatedTicks=9\ntitle=HOST\nowner=Projects\nscore=1\n");
    }

    @After
    public void stop() throws Exception
    {
        SwingUtilities.invokeAndWait(owner::dispose);
        standIn.stop();
    }

    /** The dialog on schedule 1 as the schedules tree lists it. */
    private BackupSetsPriorityDialog open() throws Exception
    {
        ScheduleRequest schedules = new ScheduleRequest();
        standIn.api.execute(schedules, ScheduleRequest.SCHEDULE_SPEC);
        Schedule nightly = (Schedule) schedules.responseItems.get(0);
        return onEdt(() -> new BackupSetsPriorityDialog(owner, true, standIn.api, nightly));
    }

    @Test
    public void listsTheSetsOfTheScheduleAndKeepsItsCap() throws Exception
    {
        BackupSetsPriorityDialog dialog = open();
        onEdt(() -> {
            assertEquals(2, dialog.table.getRowCount());
            assertEquals("  HOST\\Documents", dialog.table.getValueAt(0, 1));
            assertEquals("  HOST\\Projects", dialog.table.getValueAt(1, 1));
            dialog.scheduleCheckBox.doClick();
            dialog.setsField.setText("3");
            AbstractButton save = button(dialog, Messages.getString("dialogs.schedule.BackupsetsPriorityDlg.Save"));
            save.doClick();
            dialog.dispose();
        });

        BackupSetsPriorityDialog again = open();
        onEdt(() -> {
            assertTrue(again.scheduleCheckBox.isSelected());
            assertEquals("3", again.setsField.getText());
            again.dispose();
        });
    }

    @Test
    public void aPriorityChangedReordersTheSetsAndIsSaved() throws Exception
    {
        BackupSetsPriorityDialog dialog = open();
        SwingUtilities.invokeAndWait(() -> {
            // Documents, priority 1, raised to 3 with the spinner's up arrow.
            dialog.table.changeSelection(0, 0, false, false);
            dialog.initialize();
            JSpinner arrows = (JSpinner) dialog.priorityField.getComponent(0);
            arrows.setValue(Integer.valueOf(1));
            arrows.setValue(Integer.valueOf(1));
        });
        onEdt(() -> {
            assertEquals("  HOST\\Projects", dialog.table.getValueAt(0, 1));
            assertEquals(Long.valueOf(3), dialog.table.getValueAt(1, 0));
            button(dialog, Messages.getString("dialogs.schedule.BackupsetsPriorityDlg.Save")).doClick();
            dialog.dispose();
        });

        BackupSetsPriorityDialog again = open();
        onEdt(() -> {
            assertEquals("  HOST\\Projects", again.table.getValueAt(0, 1));
            assertEquals("  HOST\\Documents", again.table.getValueAt(1, 1));
            again.dispose();
        });
    }
}
