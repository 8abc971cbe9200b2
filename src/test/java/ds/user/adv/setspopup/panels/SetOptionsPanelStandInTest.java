package ds.user.adv.setspopup.panels;

import static ds.user.StandInWindow.find;
import static ds.user.StandInWindow.onEdt;
import static ds.user.StandInWindow.press;
import static ds.user.StandInWindow.waitFor;
import static ds.user.StandInWindow.waitForWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Window;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.userapi.BackupListRequest;
import app.userapi.UserProfile2;
import ds.errmsg.Messages;
import ds.user.StandInWindow;
import ds.user.adv.setspopup.SetPropertiesDialog;

/**
 * Advanced Properties of a Linux set against the stand-in service, which runs no backup: the set's
 * options page offers the initial and continuous backup, and OK saves without warning of a
 * running backup.
 */
public class SetOptionsPanelStandInTest
{
    private StandInWindow standIn;
    private final JFrame owner = new JFrame();

    @Before
    public void start() throws Exception
    {
        Messages.loadBundle("ds/errmsg/UserMsg");
        standIn = StandInWindow.connect("[BackupListRequest]\ncreatedTicks=9\nplatformFlags=0x40\ntitle=LINUXBOX\n"
                + "description=Linux\nmachine=LINUXBOX\nowner=Home\ncode=Home\n");
    }

    @After
    public void stop() throws Exception
    {
        SwingUtilities.invokeAndWait(owner::dispose);
        standIn.stop();
    }

    @Test
    public void okSavesWithoutTheRunningBackupWarning() throws Exception
    {
        BackupListRequest listed = new BackupListRequest();
        listed.createdTicks = 9;
        standIn.api.cancelRequest(listed, BackupListRequest.TYPE_LIST);
        UserProfile2 set = (UserProfile2) listed.responseItems.get(0);
        // the dialog centres itself on the main window, which shows
        SwingUtilities.invokeAndWait(() -> owner.setVisible(true));
        SwingUtilities.invokeLater(() -> new SetPropertiesDialog(owner).open(owner, standIn.api, set, false));
        Window dialog = waitForWindow(SetPropertiesDialog.class, SetOptionsPanel.class);
        SetOptionsPanel page = onEdt(() -> (SetOptionsPanel) find(dialog, SetOptionsPanel.class));
        SwingUtilities.invokeAndWait(() -> page.preScanCheck.doClick());
        press(dialog, "OK");
        waitFor(() -> !dialog.isShowing() || Arrays.stream(Window.getWindows())
                .anyMatch(w -> w.isShowing() && find(w, JOptionPane.class) != null));
        assertFalse("a running backup was reported", onEdt(dialog::isShowing));
        // the pre-scan ticked is saved
        BackupListRequest saved = new BackupListRequest();
        saved.createdTicks = 9;
        standIn.api.cancelRequest(saved, BackupListRequest.TYPE_LIST);
        assertEquals(0x2000L, ((UserProfile2) saved.responseItems.get(0)).amount & 0x2000L);
    }
}
